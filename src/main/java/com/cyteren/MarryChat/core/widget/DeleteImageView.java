/*
 * Compound view that pairs a photo with a delete button, and both images must be given as XML
 * attributes. A click on the photo is forwarded to an optional listener. A click on the delete
 * button resets the photo to the default image, sets the tag string to "" and hides the button,
 * then runs the optional delete listener. Each of those steps is in place before that listener
 * runs.
 */
package com.cyteren.MarryChat.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyteren.MarryChat.core.R;

/**
 * 显示图片加删除键
 */
public class DeleteImageView extends RelativeLayout implements View.OnClickListener {
	private ImageView photoIv, deleteIv;
	private int defaultImageResource;
	private int deleteResource;
	/**
	 * Caller-defined string kept with this view; getTag returns it and deleting the photo resets
	 * it to "".
	 */
	private String tag;

	private OnClickListener deleteClickListener,photoClickListener;

	public DeleteImageView(Context context) {
		this(context, null);
	}

	public DeleteImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attributes are read before initView because initView throws if either resource id is still
	 * 0.
	 */
	public DeleteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflates into this view itself, so the layout's views become children of this
		// RelativeLayout and are found below by id.
		LayoutInflater.from(context).inflate(R.layout.view_deleteimageview, this);
		photoIv = (ImageView) findViewById(R.id.photoIv);
		deleteIv = (ImageView) findViewById(R.id.deleteIv);

		// 0 is the default from initAttrs and means the attribute was not set in XML.
		if (defaultImageResource == 0) {
			throw new IllegalArgumentException("defaultImageResource must not be empty!");
		}
		photoIv.setImageResource(defaultImageResource);

		if (deleteResource == 0) {
			throw new IllegalArgumentException("deleteResource must not be empty!");

		}
		deleteIv.setImageResource(deleteResource);

		photoIv.setOnClickListener(this);
		deleteIv.setOnClickListener(this);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeleteImageView);
		// A default of 0 marks a missing attribute, which initView then rejects.
		defaultImageResource = a.getResourceId(R.styleable.DeleteImageView_div_imageSrc_default, 0);
		deleteResource = a.getResourceId(R.styleable.DeleteImageView_div_deleteSrc, 0);
		a.recycle();
	}
	/**
	 * There is no visibility change when a photo is set, so callers must call this themselves to
	 * bring back the button that deletion hid.
	 */
	public void showDeleteIcon(){
		deleteIv.setVisibility(VISIBLE);
	}
	public void hideDeleteIcon(){
		deleteIv.setVisibility(GONE);
	}

	public ImageView getDeleteIv() {
		return deleteIv;
	}

	public ImageView getPhotoIv() {
		return photoIv;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public void onClick(View v) {
		// Both children share this listener, and the clicked view's id decides which branch runs.
		if (v.getId() == R.id.photoIv) {
			if(photoClickListener != null){
				photoClickListener.onClick(v);
			}
		} else if (v.getId() == R.id.deleteIv) {
			// The view is reset before the listener runs, so the listener already sees the default
			// image, an empty tag and a hidden button.
			photoIv.setImageResource(defaultImageResource);
			setTag("");
			hideDeleteIcon();
			if(deleteClickListener != null){
				deleteClickListener.onClick(v);
			}
		}
	}

	public void setDeleteClickListener(OnClickListener l){
		deleteClickListener = l;
	}

	public void setPhotoClickListener(OnClickListener l){
		photoClickListener = l;
	}

	/**
	 * This overloads View.setTag(Object) rather than overriding it: only calls with a String-typed
	 * argument land here, and getTag reads only this field.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
}
