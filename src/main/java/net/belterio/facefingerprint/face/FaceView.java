/*
 * Overlay view for face capture. canvasFace checks a detected face rectangle, in camera frame
 * coordinates, for size and shape. When the face is usable, it stores a square centred in the face
 * and returns true; otherwise it only changes the tip text and keeps any earlier square. onDraw
 * draws that square as a circle plus the current tip near the bottom, and getCirCle gives the
 * square to callers for cropping.
 */
package net.belterio.facefingerprint.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import net.belterio.facefingerprint.R;

/**
 * 人脸框的覆盖层：canvasFace 判断检测到的人脸（相机画面坐标）能否使用并画出人脸圈，
 * getCirCle 为人脸圈的外接正方形（在人脸框之内，用来从画面中截取人脸），底部显示提示文字。
 */
public class FaceView extends View {
    /** 可用人脸的最小边长（画面像素） */
    private static final int MIN_FACE = 80;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect circle;
    private String tips;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4);
        circlePaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        tips = context.getString(R.string.edu_face_authentication);
    }

    /**
     * 人脸足够大、接近正脸（宽高比 1:2 到 2:1）时可用，返回 true 并记下人脸圈；否则给出提示。
     */
    public boolean canvasFace(Rect face) {
        // A missing face, or a side shorter than 80 px, asks the user to come closer.
        if (face == null || face.width() < MIN_FACE || face.height() < MIN_FACE) {
            updateTipsInfo(getContext().getString(R.string.edu_face_move_closer));
            return false;
        }
        // A face more than twice as wide as tall, or the other way round, is treated as not facing
        // the camera.
        if (face.width() > face.height() * 2 || face.height() > face.width() * 2) {
            updateTipsInfo(getContext().getString(R.string.edu_face_look_straight));
            return false;
        }
        // Example: face (100,50)-(220,210) has width 120 and height 160, so the side is 120 and
        // the centre is (160,130). The square becomes (100,70)-(220,190), which lies inside the
        // face box.
        int side = Math.min(face.width(), face.height());
        int left = face.centerX() - side / 2;
        int top = face.centerY() - side / 2;
        circle = new Rect(left, top, left + side, top + side);
        updateTipsInfo(getContext().getString(R.string.edu_face_authentication));
        return true;
    }

    public Rect getCirCle() {
        return circle;
    }

    public void updateTipsInfo(String tips) {
        this.tips = tips;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circle != null) {
            // The circle's radius is half the square's side, so it touches the square's edges.
            canvas.drawCircle(circle.exactCenterX(), circle.exactCenterY(), circle.width() / 2f, circlePaint);
        }
        if (tips != null) {
            // The baseline is two text sizes, 80 px at size 40, above the bottom edge, centred
            // horizontally.
            canvas.drawText(tips, getWidth() / 2f, getHeight() - textPaint.getTextSize() * 2, textPaint);
        }
    }
}
