/*
 * Builds a title bar by inflating a layout into this LinearLayout, then applying any configured
 * title, right text, back icon and background to the inflated child views. The XML constructor
 * reads styled attributes into fields before calling initView, so initView can only push values
 * that are already stored. The code constructor instead fills sentinels so that nothing but the
 * background is applied. Taps on the back, close, right image or right text are routed through
 * onClick to a TitleActionListener delegate. That listener's default methods only play a click
 * sound.
 */
package cn.evrovel.pfdh.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.util.SoundManager;

@SuppressLint("NewApi")
public class TitleNavigationbar extends LinearLayout implements View.OnClickListener
{

    private Context context;
    private View rootView;
    private ImageView backImage, closeImage;
    private TextView titleView;
    private ImageView rightImage;
    private TextView rightTextView;

    // 可配置的属性
    private String rightText;
    private String title;
    /**
     * -1 marks the colour as unset, so initView leaves the layout's own text colour in place. The
     * same rule applies to rightTextColor.
     */
    private int titleColor;
    /**
     * -1f marks the size as unset. A set value is in pixels, because it comes from
     * TypedArray.getDimension.
     */
    private float titleSize;
    private int rightTextColor;
    private float rightTextSize;
    /**
     * 0 means no backIcon attribute was given, so the layout's own back image is kept.
     */
    private int leftImageRes;
    /**
     * Defaults to true when built from XML without the attribute, but stays false when built from
     * code.
     */
    private boolean whiteBackground;
    /**
     * When non-null, this drawable wins over whiteBackground.
     */
    private Drawable background;

    public TitleNavigationbar(Context context)
    {
        super(context);
        this.context = context;
        // Sentinels let initView skip text colour and size. title and rightText stay null, so
        // their checks are skipped as well.
        titleColor = rightTextColor = -1;
        titleSize = rightTextSize = -1f;
        initView();
    }

    private void initView()
    {
        // Passing this as the root attaches the inflated children directly to this bar.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);
        backImage = rootView.findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        closeImage = rootView.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        
        rightImage = rootView.findViewById(R.id.iv_right);
        rightImage.setOnClickListener(this);
        
        titleView = rootView.findViewById(R.id.tv_title);
        rightTextView = rootView.findViewById(R.id.tv_right);
        rightTextView.setOnClickListener(this);
        // Each configured value is applied only if it differs from its "unset" marker, so layout
        // defaults survive for anything left out.
        if (!TextUtils.isEmpty(title))
        {
            setTitleText(title);
        }
        if (titleColor != -1)
        {
            setTitleTextColor(titleColor);
        }
        if (titleSize != -1)
        {
            // Uses the pixel unit because the stored size is already in pixels; the one-argument
            // overload would read it as sp.
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        if (!TextUtils.isEmpty(rightText))
        {
            setRightText(rightText);
        }
        if (rightTextColor != -1)
        {
            setRightTextColor(rightTextColor);
        }
        if (rightTextSize != -1)
        {
            setRightTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }
        if (leftImageRes != 0)
        {
            backImage.setImageResource(leftImageRes);
        }

        // Background priority is an explicit drawable, then white, then colorPrimary. For example,
        // the code constructor has a null background and whiteBackground false, so it ends on
        // colorPrimary.
        if (background != null)
        {
            setBackground(background);
        }
        else if (whiteBackground)
        {
            setBackgroundResource(R.color.white);
        }
        else
        {
            setBackgroundResource(R.color.colorPrimary);
        }
    }

    @Override
    public void onClick(View v)
    {
        // With no delegate set, every tap is ignored. The right text and right image share one
        // action.
        switch (v.getId())
        {
        case R.id.iv_back:
            if (delegate != null)
                delegate.onBackClick();
            break;
        case R.id.iv_close:
            if (delegate != null)
                delegate.onCloseClick();
            break;
        case R.id.tv_right:
        case R.id.iv_right:
            if (delegate != null)
                delegate.onRightClick();
            break;
        }
    }

    public TitleNavigationbar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TitleNavigationbar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // All attributes must be read before recycle, and initView has to run afterwards so it
        // sees the stored values.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleNavigationbar, defStyleAttr, 0);
        whiteBackground = array.getBoolean(R.styleable.TitleNavigationbar_whiteBackground, true);
        background = array.getDrawable(R.styleable.TitleNavigationbar_barBackground);
        title = array.getString(R.styleable.TitleNavigationbar_titleText);
        titleColor = array.getColor(R.styleable.TitleNavigationbar_titleColor, -1);
        titleSize = array.getDimension(R.styleable.TitleNavigationbar_titleTextSize, -1f);

        rightText = array.getString(R.styleable.TitleNavigationbar_rightText);
        rightTextColor = array.getColor(R.styleable.TitleNavigationbar_rightTextColor, -1);
        rightTextSize = array.getDimension(R.styleable.TitleNavigationbar_rightTextSize, -1f);

        leftImageRes = array.getResourceId(R.styleable.TitleNavigationbar_backIcon, 0);
        array.recycle();
        initView();
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setDelegate(TitleActionListener delegate)
    {
        this.delegate = delegate;
    }

    public void setLeftImgVis(int visibility)
    {
        backImage.setVisibility(visibility);
    }

    /**
     * Besides setting the image, it also forces the right image VISIBLE.
     */
    public void setRightImgRes(int res)
    {
        rightImage.setImageResource(res);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightText(CharSequence text)
    {
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color)
    {
        rightTextView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) treats the size as sp. Use the two-argument overload for other
     * units.
     */
    public void setRightTextSize(float size)
    {
        rightTextView.setTextSize(size);
    }

    public void setTitleText(CharSequence text)
    {
        titleView.setText(text);
    }

    public void setTitleTextColor(int color)
    {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(float size)
    {
        titleView.setTextSize(size);
    }

    public void setRightTextSize(int unit, float size) {
        rightTextView.setTextSize(unit, size);
    }

    public void setTitleTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }


    private TitleActionListener delegate;

    /**
     * Each default callback only plays the click sound. A subclass that overrides one must call
     * super to keep that sound.
     */
    public static abstract class TitleActionListener
    {
        public void onBackClick()
        {
            SoundManager.getInstance().playClick();
        }

        public void onRightClick()
        {
            SoundManager.getInstance().playClick();
        }

        public void onCloseClick()
        {
            SoundManager.getInstance().playClick();
        }
    }
}
