package com.cyteren.MarryChat.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * One RenderScript context is created per instance and reused for every bitmap.
 */
public class BlurTransformation implements Transformation {

    private Context context;
    private RenderScript rs;
    private int radius;

    /**
     * 模糊转换器.
     * @param context 上下文
     * @param radius 模糊半径
     */
    public BlurTransformation(Context context, int radius) {
        this.context = context;
        this.radius = radius;
        rs = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The blur runs on a mutable ARGB_8888 copy to match the U8_4 element used below.
        Bitmap blurredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                rs,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);

        // Set the blur radius
        script.setRadius(radius);

        // Start the ScriptIntrinsicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        input.destroy();
        output.destroy();
        script.destroy();

        // The source is recycled here, so it must not be used after this returns.
        source.recycle();

        return blurredBitmap;
    }

    @Override
    public String key() {
        return "blur";
    }
}
