// Stand-in for ShapeView's ShapeTextView (com.hjq.shape, served only by JitPack): a TextView whose
// background is a rounded shape with a solid colour and a stroke, set from XML.
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.telvoro.winery.R;

public class ShapeTextView extends AppCompatTextView {

    private final GradientDrawable shape = new GradientDrawable();

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the solid colour, the stroke and one corner radius are read here, whereas the real
        // ShapeTextView also supports gradients, per-corner radii, shadows and state colours.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        int solidColor = array.getColor(R.styleable.ShapeTextView_shape_solidColor, 0);
        int strokeColor = array.getColor(R.styleable.ShapeTextView_shape_strokeColor, 0);
        int strokeWidth = array.getDimensionPixelSize(R.styleable.ShapeTextView_shape_strokeWidth, 0);
        float radius = array.getDimension(R.styleable.ShapeTextView_shape_radius, 0);
        array.recycle();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(solidColor);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setCornerRadius(radius);
        setBackground(shape);
    }
}
