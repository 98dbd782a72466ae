/*
 * Turns an inflated title layout into a reusable title bar. It keeps handles to the left tap area,
 * the title, the right text, two right image areas and a bubble view. Every constructor calls
 * setView first, so the setters below always have these handles ready.
 */
package net.britevel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.britevel.app.R;

public class TitleView extends RelativeLayout{
	/**
	 * All of these are filled once by setView and stay the same for the life of the view.
	 */
	private RelativeLayout view,viewRlImageRight,viewRlImage2Right,viewRlLeft;
	private ImageView viewImageviewRight,viewImageviewLeft,viewImageview2Right;
	private TextView viewTextviewTitle,viewTextviewRight;
	private CircleTextImageView ctivPop;

	

	public CircleTextImageView getCtivPop() {
		return ctivPop;
	}

	public TitleView(Context context, View viewParent) {
		super(context);
		setView(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setView(context);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setView(context);
	}

	public RelativeLayout getRight2() {
		return viewRlImage2Right;
	}

	public TextView getTitleView() {
		return viewTextviewTitle;
	}

	public void setLeftImage(int img) {
		this.viewImageviewLeft.setImageResource(img);
	}

	public void setLeftImageOnclick(OnClickListener onclick) {
		this.viewRlLeft.setOnClickListener(onclick);
	}

	public void setRightImage2Onclick(OnClickListener onclick) {
		this.viewRlImage2Right.setOnClickListener(onclick);
	}

	/**
	 * The second right area is GONE after setView, and this is the only method here that shows it,
	 * so setting its click listener alone leaves it hidden.
	 */
	public void setRightImage2View(int img) {
		this.viewRlImage2Right.setVisibility(View.VISIBLE);
		this.viewImageview2Right.setImageResource(img);
	}

	public void setRightImageOnclick(OnClickListener onclick) {
		this.viewRlImageRight.setOnClickListener(onclick);
	}

	/**
	 * Unlike the second slot, this leaves visibility alone, so the image shows only if the layout
	 * already shows it.
	 */
	public void setRightImageView(int img) {
		this.viewImageviewRight.setImageResource(img);
	}

	public void setRightText(String text) {
		this.viewTextviewRight.setVisibility(View.VISIBLE);
		this.viewTextviewRight.setText(text);
	}
	
	/**
	 * Clearing all four compound drawables removes any icon the layout placed beside the right
	 * text, whereas setRightText keeps it.
	 */
	public void setRightTextNoImage(String text) {
		this.viewTextviewRight.setVisibility(View.VISIBLE);
		this.viewTextviewRight.setText(text);
		this.viewTextviewRight.setCompoundDrawables(null, null, null, null);
	}

	public void setRightTextOnclick(OnClickListener onclick) {
		this.viewTextviewRight.setOnClickListener(onclick);
	}

	public void setTitleText(String text) {
		this.viewTextviewTitle.setVisibility(View.VISIBLE);
		this.viewTextviewTitle.setText(text);
	}

	/**
	 * 设置组建
	 * 
	 * @param context
	 */
	private void setView(Context context) {
		// 打气泵
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to this and returns this, so view is
		// the TitleView itself and the lookups below search its new children.
		view = (RelativeLayout) inflater.inflate(R.layout.view_title, this);
		// 左侧
		viewRlLeft = (RelativeLayout) view.findViewById(R.id.view_rl_left);
		viewImageviewLeft = (ImageView) view
				.findViewById(R.id.view_imageview_left);
		// 标题
		viewTextviewTitle = (TextView) view
				.findViewById(R.id.view_textview_title);
		// 右上角文字
		viewTextviewRight = (TextView) view
				.findViewById(R.id.view_textview_right);
		// 右上角图片
		viewImageviewRight = (ImageView) view
				.findViewById(R.id.view_imageview_right);
		viewRlImageRight = (RelativeLayout) view
				.findViewById(R.id.view_rl_Image_right);
		// 右上角图片2
		viewRlImage2Right = (RelativeLayout) view
				.findViewById(R.id.view_rl_Image2_right);
		viewImageview2Right = (ImageView) view
				.findViewById(R.id.view_imageview2_right);
		// Hidden from the start so the second image area takes no room until setRightImage2View is
		// called.
		viewRlImage2Right.setVisibility(View.GONE);
		// 气泡
		ctivPop = (CircleTextImageView) view
				.findViewById(R.id.ctiv_title_pop);
	}
}
