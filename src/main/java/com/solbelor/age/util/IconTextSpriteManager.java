/*
 * Shows short-lived text sprites assembled from icon, digit and letter bitmaps. Every showText
 * overload funnels into the array form of addContent, which builds one Bitmap slot per icon and
 * per character and appends a new IconTextSprite to the list. update moves each sprite by the
 * current vertical step and drops those that report they can be deleted, and draw paints what is
 * left. One lock object guards the list, so adding, updating and drawing exclude one another.
 */
package com.solbelor.age.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.sprite.IconTextSprite;

import java.util.ArrayList;

public class IconTextSpriteManager {
	public Bitmap[] ICONS;
	public Bitmap[] NUMBERS;
	public Bitmap[] CHARACTERS;
	private Bitmap[] textBmp;
	private Object lock = new Object();
	/**
	 * Lifetime given to sprites by the showText overloads that take no time argument.
	 */
	private long TIMEFRAME;
	/**
	 * Vertical step passed to every sprite's nextPosition on each update; setDeltaY also changes
	 * it for sprites already in the list.
	 */
	private int _dy;

	// /<summary>
	// /创建数据
	// /</summary>
	// /<param name="icons">图标数组</param>
	// /<param name="numbers">数字图片数组</param>
	// /<param name="charaters">字母图片数组</param>
	public IconTextSpriteManager(Bitmap[] icons, Bitmap[] numbers,
			Bitmap[] charaters, long duration, int dy) {
		ICONS = icons;
		NUMBERS = numbers;
		CHARACTERS = charaters;
		TIMEFRAME = duration;
		_dy = dy;

	}

	public void setDeltaY(int dy) {
		_dy = dy;
	}

	// /<summary>
	// /添加字符串
	// /</summary>
	// /<param name="x">显示的X坐标</param>
	// /<param name="y">显示的Y坐标</param>
	// /<param name="content">显示的内容</param>
	public void showText(int x, int y, String content, long time) {
		addContent(false, 0, content, x, y, time);
	}

	// /<summary>
	// /添加字符串
	// /</summary>
	// /<param name="x">显示的X坐标</param>
	// /<param name="y">显示的Y坐标</param>
	// /<param name="content">显示的内容</param>
	public void showText(int x, int y, String content) {
		addContent(false, 0, content, x, y, TIMEFRAME);

	}

	public void showText(int x, int y, int icon, String content) {
		addContent(true, icon, content, x, y, TIMEFRAME);

	}

	public void showText(int x, int y, int icon, String content, long time) {
		addContent(true, icon, content, x, y, time);
	}

	public void showText(int x, int y, int[] icons, String content, long time) {
		addContent(icons, content, x, y, time);
	}

	public void showText(int x, int y, int[] icons, String content) {
		addContent(icons, content, x, y, TIMEFRAME);
	}

	protected void addContent(boolean hasIcon, int icon, String content, int x,
			int y, long time) {
		// A single icon is wrapped in a one-element array so both kinds of call share the array
		// path; null means the sprite gets no icon slots.
		int[] icons = null;
		if (hasIcon) {
			icons = new int[] { icon };
		}
		addContent(icons, content, x, y, time);

	}

	protected void addContent(int[] icons, String content, int x, int y,
			long time) {
		synchronized (lock) {
			int offset = 0;
			try {
				if (icons != null) {
					// Icons fill the first slots and characters follow at offset, e.g. two icons
					// and "A5" give four slots: icon, icon, letter, digit.
					textBmp = new Bitmap[icons.length + content.length()];
					for (int i = 0; i < icons.length; i++) {
						textBmp[i] = ICONS[icons[i]];
					}
					offset = icons.length;
				} else {
					textBmp = new Bitmap[content.length()];
				}

				// Characters that are neither digits nor letters, such as spaces, leave their slot
				// null.
				for (int i = 0; i < content.length(); i++) {
					char c = content.charAt(i);
					if (Character.isDigit(c)) {
						textBmp[i + offset] = NUMBERS[Integer
								.valueOf(Character.toString(c))];
					} else if (Character.isLetter(c)) {
						// 'A'-'Z' map to 0-25, 'a'-'z' follow at 26-51
						int index = c - 65;
						if (index >= 32) {
							index -= 6;
						}
						textBmp[i + offset] = CHARACTERS[index];
					}
				}
				list.add(new IconTextSprite(x, y, textBmp, time));
			} catch (Exception ex) {
				// Any failure, such as an icon or character index outside its array, is only
				// printed, and no sprite is added for that call.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Live sprites; every read and write of this list happens under lock.
	 */
	private ArrayList<IconTextSprite> list = new ArrayList<IconTextSprite>();

	public void draw(Canvas canvas) {
		synchronized (lock) {
			int length = list.size();
			IconTextSprite sprite = null;
			for (int i = 0; i < length; i++) {
				sprite = list.get(i);
				sprite.draw(canvas);
			}
		}
	}

	public void update() {
		synchronized (lock) {
			// Walks backwards so that removing index i does not shift the sprites still to be
			// visited.
			for (int i = list.size() - 1; i >= 0; i--) {
				list.get(i).nextPosition(_dy);
				if (list.get(i).canDelete()) {
					list.remove(i);
				}
			}
		}
	}
}
