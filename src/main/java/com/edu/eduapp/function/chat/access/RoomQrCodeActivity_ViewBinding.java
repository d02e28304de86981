/*
 * Wires each @BindView field of RoomQrCodeActivity to its view by id and clears those fields again
 * on unbind. Each lookup is required, so a layout that lacks any of the eight ids fails while the
 * binding is being built.
 */
package com.edu.eduapp.function.chat.access;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class RoomQrCodeActivity_ViewBinding implements Unbinder {
  private RoomQrCodeActivity target;

  /**
   * Finds views under the activity's decor view, so it must be created after the content view has
   * been set.
   */
  public RoomQrCodeActivity_ViewBinding(RoomQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The description strings name the field, so a missing or mistyped view is reported by field
   * name.
   */
  public RoomQrCodeActivity_ViewBinding(RoomQrCodeActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mIvBack'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", CardView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mTvSave'", TextView.class);
    target.qrAvatar = Utils.findRequiredViewAsType(source, R.id.qrAvatar, "field 'qrAvatar'", ImageView.class);
  }

  /**
   * Runs only once: a second call throws because target has already been set to null. Nulling the
   * fields drops the activity's references to its views.
   */
  @Override
  public void unbind() {
    RoomQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mIvQrCode = null;
    target.mCardView = null;
    target.mTvSave = null;
    target.qrAvatar = null;
  }
}
