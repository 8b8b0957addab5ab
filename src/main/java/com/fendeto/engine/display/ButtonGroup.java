/*
 * Keeps an ordered list of Buttons and a current index, moving the highlight between them and
 * pressing the current one. Selection and press calls act only while bGainFocus is true. Losing
 * focus clears every highlight, and regaining it re-highlights the remembered index. In radio
 * mode, which is the default, selecting one button deselects all others.
 */
package com.fendeto.engine.display;

import java.util.Vector;

public class ButtonGroup {
	protected Vector vButton;
	/**
	 * Index of the focused button; it is kept while focus is lost, so setGainFocus(true) can
	 * restore it.
	 */
	protected int curIndex;
	protected boolean bRadio = true;
	protected boolean bGainFocus;
	
	public void release() {
		if (vButton != null) {
			vButton.removeAllElements();
			vButton = null;
		}
	}

	/**
	 * The first button triggers setSelectedIndex(0), but this only highlights it if focus is
	 * already held; otherwise curIndex stays 0 and the highlight appears when focus is gained.
	 */
	public void addButton(Button bnt) {
		if (vButton == null) {
			vButton = new Vector(3, 1);
		}
		vButton.addElement(bnt);
		if (vButton.size() == 1) {
			setSelectedIndex(0);
		}
	}
	
	/**
	 * Acts only on a change of focus; passing the current value just reassigns it.
	 */
	public void setGainFocus(boolean b) {
		if (bGainFocus == true) {
			if (false == b) {
				if (vButton != null) {
					int size = vButton.size();
					for (int i = 0; i < size; i++) {
						Button bnt = (Button) vButton.elementAt(i);
						bnt.setSelected(false);
					}
				}
			}
		} else {
			if (b == true) {
				if (vButton != null) {
					if (curIndex < vButton.size()) {
						Button bnt = (Button) vButton.elementAt(curIndex);
						bnt.setSelected(true);
					}
				}
			}
		}
		bGainFocus = b;
	}

	public void setSelectedIndex(int index) {
		if (bGainFocus) {
			// Negative or too-large indexes are ignored and leave the selection unchanged.
			if (vButton != null && index >= 0 && index < vButton.size()) {
				int oldIndex = curIndex;
				curIndex = index;
				Button bnt = (Button) vButton.elementAt(index);
				bnt.setSelected(true);
				if (bRadio) {
					int size = vButton.size();
					for (int i = 0; i < index; i++) {
						bnt = (Button) vButton.elementAt(i);
						bnt.setSelected(false);
					}
					int i = index + 1;
					for (; i < size; i++) {
						bnt = (Button) vButton.elementAt(i);
						bnt.setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * Moves curIndex and fires the button without changing any highlights.
	 */
	public void pressedButton(int index) {
		if (bGainFocus) {
			if (vButton != null && index < vButton.size()) {
				curIndex = index;
				Button bnt = (Button) vButton.elementAt(index);
				bnt.press();
			}
		}
	}

	public void nextButton() {
		if (bGainFocus) {
			if (vButton != null) {
				int size = vButton.size();
				Button bnt = (Button) vButton.elementAt(curIndex);
				bnt.setSelected(false);
				// Wraps forward, so with 3 buttons index 2 becomes 0.
				curIndex = (curIndex + 1) % size;
				bnt = (Button) vButton.elementAt(curIndex);
				bnt.setSelected(true);
			}
		}
	}

	public void preButton() {
		if (bGainFocus) {
			if (vButton != null) {
				int size = vButton.size();
				Button bnt = (Button) vButton.elementAt(curIndex);
				bnt.setSelected(false);
				// Adding size keeps the result non-negative: from 0 with 3 buttons, (0 - 1 + 3) %
				// 3 = 2.
				curIndex = (curIndex - 1 + size) % size;
				bnt = (Button) vButton.elementAt(curIndex);
				bnt.setSelected(true);
			}
		}
	}

	public int getIndex() {
		return curIndex;
	}

	/**
	 * Needs at least one button to be present while focused.
	 */
	public void pressedCurrentButton() {
		if (bGainFocus) {
			Button bnt = (Button) vButton.elementAt(curIndex);
			bnt.press();
		}
	}

	public boolean bGainFocus() {
		return bGainFocus;
	}
}
