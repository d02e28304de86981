/*
 * Lists a conversation's file messages, which addData appends in batches, and opens one on tap.
 * Each row takes its name from the last path segment and its size from the message, or else from
 * the local file. Its sender line depends on whether the sender is friendId. open builds a view
 * intent whose data is a FileProvider uri of the local file when one can be made, and otherwise
 * the message content parsed as a uri. The intent's MIME type comes from the name's extension.
 */
package com.edu.eduapp.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file messages of one conversation: name, size, sender and time per row. A tap opens the file
 * with an app for its type: the local copy when it is there, else its address on the server.
 */
public class FileContentAdapter extends RecyclerView.Adapter<FileContentAdapter.FileHolder> {
    private final Context context;
    private final List<ChatMessage> data = new ArrayList<>();
    private String friendId;

    public FileContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * The other side of the conversation: its files are labelled with the sender's name, the
     * others as one's own.
     */
    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void addData(List<ChatMessage> list) {
        data.addAll(list);
        // The new rows start at the old size; for example, 3 rows plus 2 new ones gives
        // notifyItemRangeInserted(3, 2).
        notifyItemRangeInserted(data.size() - list.size(), list.size());
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_file_content, parent, false));
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        ChatMessage message = data.get(position);
        holder.name.setText(fileName(message));
        long size = message.getFileSize();
        // A recorded size of zero or less falls back to the length of the local file when that
        // file exists; otherwise the recorded size is shown as it is.
        if (size <= 0 && FileUtil.isExist(message.getFilePath())) {
            size = new File(message.getFilePath()).length();
        }
        holder.size.setText(Formatter.formatShortFileSize(context, size));
        // TextUtils.equals accepts null on either side, so an unset friendId causes no exception
        // here.
        String from = TextUtils.equals(friendId, message.getFromUserId())
                ? message.getFromUserName() : context.getString(R.string.file_from_me);
        holder.from.setText(from + "  " + TimeUtil.getFriendlyTimeDesc(message.getTimeSend()));
        holder.itemView.setOnClickListener(v -> open(message));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The last part of the sender's path, else of the address.
     */
    private static String fileName(ChatMessage message) {
        String path = TextUtils.isEmpty(message.getFilePath()) ? message.getContent() : message.getFilePath();
        // lastIndexOf returns -1 when there is no slash, so the whole path is used. For example,
        // "/a/b/report.pdf" gives "report.pdf".
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    private void open(ChatMessage message) {
        // The content is the default target, and a null content becomes an empty uri.
        Uri uri = Uri.parse(message.getContent() == null ? "" : message.getContent());
        if (FileUtil.isExist(message.getFilePath())) {
            try {
                // The authority is the package name plus ".fileprovider". It must match a provider
                // the app declares, or getUriForFile throws.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                        new File(message.getFilePath()));
            } catch (IllegalArgumentException e) {
                // outside the folders the app shares: the server's copy is opened
            }
        }
        String name = fileName(message);
        // With no dot, lastIndexOf gives -1 and the whole name is taken as the extension. For
        // example, "Report.PDF" gives "pdf".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.no_app_open_file);
        }
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final TextView from;

        FileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_file_name);
            size = itemView.findViewById(R.id.tv_file_size);
            from = itemView.findViewById(R.id.tv_file_from);
        }
    }
}
