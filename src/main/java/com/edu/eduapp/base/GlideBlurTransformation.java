/*
 * Glide transformation that center-crops to the requested size, then shrinks the crop by a factor
 * of 10 and blurs it with RenderScript at radius 25. getInstace lazily creates one shared instance
 * and returns it on every call. The disk cache key override writes nothing into the digest.
 */
package com.edu.eduapp.base;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class GlideBlurTransformation extends CenterCrop {
    private static GlideBlurTransformation instance = null;

    /**
     * Divisor applied to both sides in blurBitmap; a larger value gives a smaller and, once scaled
     * up for display, blurrier result.
     */
    private static int scaleRatio = 10; //图片的缩放系数


    public static GlideBlurTransformation getInstace() {
        if (instance == null) {
            instance = new GlideBlurTransformation();
        }
        return instance;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop first produces an outWidth x outHeight bitmap; the blur then works on that
        // crop.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        // 25 is the largest radius ScriptIntrinsicBlur accepts. Because it is applied to the
        // shrunken bitmap, its spread relative to the picture is about ten times wider.
        return blurBitmap(bitmap, 25F);
    }


    /**
     * Returns the small scaled bitmap, not one of outWidth x outHeight. Example: a 400x300 crop
     * becomes 40x30. Integer division truncates; a side under 10 px becomes 1.
     */
    private static Bitmap blurBitmap(Bitmap bitmap, float radius) {
        /**
         * 将缩小后的图片做为预渲染的图片*/
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scaleRatio), Math.max(1, bitmap.getHeight() / scaleRatio), false);

        /*** 创建RenderScript内核对象*/
        RenderScript rs = RenderScript.create(MyApplication.getContext());

        /*** 创建一个模糊效果的RenderScript的工具对象*/
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        /***  由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间它负责所有脚本的数据传输和内存分配,
         : 创建Allocation对象的时候其实内存是空的,需要使用copyTo() from() 或 set() 等赋值方法来初始化这片内存
         : 创建Allocation对象*/
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        // The output allocation reuses the input's type, so its size and element format match what
        // forEach writes.
        Type outputType = tmpIn.getType();
        Allocation tmpOut = Allocation.createTyped(rs, outputType);

        /** 设置渲染的模糊程度*/
        blurScript.setRadius(radius);
        /** 设置blurScript对象的输入内存  */
        blurScript.setInput(tmpIn);
        /*** 将输出数据保存到输出内存中*/
        blurScript.forEach(tmpOut);
        /*** 将输出内存的数据复制回图片中*/
        tmpOut.copyTo(inputBitmap);

        // RenderScript objects hold native memory, so each call releases them all; a new
        // RenderScript context is created for every bitmap.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        outputType.destroy();

        return inputBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
