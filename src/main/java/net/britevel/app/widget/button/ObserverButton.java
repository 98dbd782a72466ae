/*
 * Keeps the button enabled only while every watched EditText holds more than whitespace, and
 * checks again after each edit in any of them.
 */
package net.britevel.app.widget.button;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

import net.britevel.app.utils.TextUtils;

public class ObserverButton extends OnNoRepeatButton implements TextWatcher{

	public ObserverButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObserverButton(Context context) {
		super(context);
	}
	
	public ObserverButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		setEnabled(checkEmpty());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Stops at the first blank field; an empty list yields true, so with nothing observed the
	 * button is enabled.
	 */
	private boolean checkEmpty(){

		boolean isFlag = true;
		for (EditText editText : mEditTexts)
		{
			if(TextUtils.isEmptyOrOnlyWhiteSpace(editText)){
				isFlag = false;
				break ;
			}
		}
		return isFlag;
	}

	ArrayList<EditText>  mEditTexts = new ArrayList<EditText>();

	/**
	 * Passing the same field twice adds it to the list twice and registers two listeners. The
	 * closing check sets the state before any typing happens.
	 */
	public void observer(EditText ...editTexts){

		for (EditText editText : editTexts)
		{
			editText.addTextChangedListener(this);
			mEditTexts.add(editText);
		}
		setEnabled(checkEmpty());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}
	
	
}
