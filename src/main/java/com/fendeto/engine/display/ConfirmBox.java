/*
 * A two-button dialog: slot 0 is OK and slot 1 is Cancel, each given a default label and a null
 * listener at construction. setOKClickListener and setCancelClickListener later attach callbacks
 * to those slots through CDialogItems.
 */
package com.fendeto.engine.display;

public class ConfirmBox extends CDialogItems {

	public ConfirmBox(String sTitle) {
		super(sTitle, buttonNumber);
		setOkButton("\u786e\u5b9a");
		setCancelButton("\u53d6\u6d88");
	}

	public ConfirmBox(String[] frames, String sTitle) {
		this(sTitle);
		setFrame(frames);
	}

	public void setOkButton(String okbtn) {
		super.setClickListener(okButton, okbtn, null);
	}

	public void setCancelButton(String cancelbtn) {
		super.setClickListener(cancelButton, cancelbtn, null);
	}

	public void setOKClickListener(IClickListener l) {
		super.setClickListener(okButton, l);
	}

	public void setCancelClickListener(IClickListener l) {
		super.setClickListener(cancelButton, l);

	}

	private static final int okButton = 0;

	private static final int cancelButton = 1;

	private static final int buttonNumber = 2;

}
