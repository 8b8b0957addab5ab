/*
 * Static text helpers for a libGDX game drawing through lcdui-style Graphics and Font: outlined
 * text, wrapping a string into lines that fit a pixel width, splitting delimited strings into
 * string or number arrays and joining numbers back, plain substring replace and last-index search,
 * reading a tab-separated resource file, formatting seconds as a duration, and parsing longs.
 * There are no fields, so no state is shared between calls. The wrapping methods start from
 * FontTool.getOneWordWidth's per-character estimate. The number parsers and readCsvFile build on
 * splitString, and AjustDrawString asks ChangLine for every break position.
 */
package com.fendeto.engine.tools;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class StringTool {

	/**
	 * 描边文字的绘制方法；
	 * 
	 * @param g
	 * @param colorString
	 *            文字颜色
	 * @param colorStroke
	 *            描边颜色
	 * @param str
	 *            要绘制的字符
	 * @param x
	 *            绘制位置x
	 * @param y
	 *            绘制位置y
	 * @param anchor
	 *            锚点
	 */
	public static void drawStrokedString(Graphics g, int colorString,
			int colorStroke, String str, int x, int y, byte anchor) {
		// 垂直居中的锚点换算为顶部对齐
		if ((anchor & Graphics.VCENTER) != 0) {
			// Text anchors take TOP, BASELINE or BOTTOM rather than VCENTER, so a centred y is
			// moved up half the font height, e.g. height 20 and y 100 give a top of 90.
			y -= g.getFont().getHeight() >> 1;
			// The VCENTER bit is known to be set here, so subtracting it clears it before TOP is
			// added.
			anchor = (byte) (anchor - Graphics.VCENTER + Graphics.TOP);
		}

		// 设置描边颜色
		g.setColor(colorStroke);

		// 绘制描边
		g.drawString(str, x - 1, y, anchor);
		// Four copies in the stroke colour, shifted one pixel left, right, up and down, form the
		// outline; the final copy at x,y is drawn last so it sits on top.
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);

		// 设置文字颜色
		g.setColor(colorString);

		// 绘制文字
		g.drawString(str, x, y, anchor);
	}

	/**
	 * 说明:按给定的宽度，截取字符串
	 * 
	 * @param f
	 *            字体
	 * @param string
	 *            待截取的字符串
	 * @param width
	 *            指定宽度
	 * @return 截取后的字符串数组
	 */
	public static String[] cutStringToArrayByWidth(Font f, String string,
			int width) {
		// Callers must handle null, which is returned here and for a zero character width, instead
		// of an empty array.
		if (string == null) {
			return null; // 待截取的字符串为空，即没有字符需要截取
		}

		// The single-character width only seeds the guess normalNum; real widths are measured with
		// stringWidth below. Checking for zero guards the division on the next lines.
		int oneWordWidth = FontTool.getOneWordWidth(f); // 获取一个字的宽度

		if (oneWordWidth == 0) {
			return null; // 一个字的宽度为0，即肯定一个字也不能截取
		}

		int allNum = string.length(); // 获取待截取字符串长度
		// Example: width 100 and a character width of 12 give normalNum 8.
		int normalNum = width / oneWordWidth; // 每截取出一行平均可以包含的字的个数

		// One more than the length, so an empty string still has the start of its one line.
		int cutNumArray[] = new int[allNum + 1]; // 记录每次截取的起始字的位置

		// 初始化截取字的位置数组，全部为0，即从头开始截取
		for (int i = 0; i < cutNumArray.length; i++) {
			cutNumArray[i] = 0;
		}

		// cutNumArray[cutNum] is the start of the line being built and always equals currentNum;
		// each accepted line increments cutNum and stores the next start.
		int cutNum = 0; // 当前行的序号
		int currentNum = 0; // 记录当前字符位置
		// The candidate line ends at currentNum + normalNum + offset; offset moves that end one
		// character at a time and is reset when a line is accepted.
		int offset = 0; // 为调整单位位置的偏移量

		while (currentNum < allNum) {
			// 如果当前剩的字符串长度小于一行平均长度，则证明已经解析到最后一行了，
			// 直接跳出循环，对最后一行特殊处理
			if (allNum - currentNum < normalNum) {
				// Fewer than normalNum characters remain, so they become the final line without a
				// width check.
				break;
			}
			// 按照平均长度加上当前偏移量(调整单位位置的偏移量)，得到当前需要截取的字符串
			String tempString = string.substring(cutNumArray[cutNum],
					currentNum + normalNum + offset);
			// The candidate is normalNum + offset characters long, since the line start equals
			// currentNum.
			int currentWidth = f.stringWidth(tempString); // 得到当前需要截取的字符串的宽度

			// Too wide: drop one character and retry. Narrower: test whether one more character
			// still fits. Exactly as wide: accept.
			if (currentWidth > width) {
				offset = offset - 1; // 当前截取的字符串的宽度大于限定的宽度，减小偏移量
			} else if (currentWidth < width) {
				// 当前截取的字符串的宽度 小于 限定的宽度，则需要继续往已经截取的字符串后追加字，
				// 但是如果是最后一行了，则直接追加即可
				if (currentNum + normalNum + offset == allNum) {
					// The candidate reaches the end and fits; currentNum becomes allNum without
					// bumping cutNum, so this stretch is emitted as the final line by the tail
					// substring.
					currentNum = currentNum + normalNum + offset; // 得到下一行截取开始的位置
				} else {
					// 取出待加的字符
					String nextString = string.substring(currentNum + normalNum
							+ offset, currentNum + normalNum + offset + 1);
					// 获取待加字符的宽度
					int nextNumWidth = f.stringWidth(nextString);

					// 加上待加字符的宽度，大于了限定的宽度，则当前行的截取就有了把握了，
					// 重新设置偏移量为0，截取的开始字符位置后移，已经截取的位置重新定义
					if (currentWidth + nextNumWidth > width) {
						// Example: width 100, candidate 96, next character 12 gives 108, so the
						// line ends before that character.
						currentNum = currentNum + normalNum + offset; // 得到下一行截取开始的位置
						cutNum++;
						cutNumArray[cutNum] = currentNum;
						offset = 0;
					}
					// 加上待加字符的宽度，等于了限定的宽度，则当前行的截取特别完美，
					// 但是偏移量中需要加上当前已经截取的字符，即不能重复截取
					else if (currentWidth + nextNumWidth == width) {
						// The next character fits exactly, so it is included and the next line
						// starts one past it.
						currentNum = currentNum + normalNum + offset + 1; // 得到下一行截取开始的位置
						cutNum++;
						cutNumArray[cutNum] = currentNum;
						offset = 0;
					} else {
						// 加上待加字符的宽度，还是小于限定的宽度，则需要适当增加当前偏移量以截取到更多的字
						offset = offset + 1;
					}
				}
			} else {
				// The candidate is exactly width wide; it is accepted as is.
				currentNum = currentNum + normalNum + offset; // 得到下一行截取开始的位置
				cutNum++;
				cutNumArray[cutNum] = currentNum;
				offset = 0; // 当前偏移量重新开始
			}
		}

		// 通过上面的解析，已经将所有需要截取的字符位置记录在 cutNumArray 中了，
		int validLineCount = cutNum; // 有效截取行数

		// 最后一行总是从最后记录的位置截取到末尾（可能为空串）
		String[] result = new String[validLineCount + 1];
		// Line i runs from its start to the next recorded start, e.g. starts {0,8,15} on 20
		// characters give 0..8, 8..15 and the tail 15..20.
		for (int i = 0; i < validLineCount; i++) {
			// 待截取数不能为：0 到 allNum,否则 截取字符出错
			result[i] = string.substring(cutNumArray[i], cutNumArray[i + 1]);
		}
		result[validLineCount] = string.substring(cutNumArray[validLineCount]);

		return result;
	}

	// 按给定的宽度截取字符串
	public static String[] cutTxt(String text, Font font, int widthLimit) {
		// Raw Vector holding the String segments; it is copied into a String array at the end.
		Vector cuttedTxtList = new Vector();

		// text must not be null; toCharArray would throw.
		char[] texts = text.toCharArray();

		int nCurrWidth = 0;
		int nBegin = 0;
		// The loop runs one past the last index so the final segment is always added, even when it
		// is empty.
		for (int i = 0; i <= texts.length; i++) {
			if (i >= texts.length) {
				cuttedTxtList.addElement(text.substring(nBegin, i));
				break;
			}

			// '\n' and '^' both force a break and are left out of the output; a break at index 0
			// adds no empty line, but consecutive breaks later do.
			if ((texts[i] == '\n') || (texts[i] == '^')) {
				if (i != 0)
					cuttedTxtList.addElement(text.substring(nBegin, i));

				nBegin = i + 1;
				nCurrWidth = 0;
				continue;
			} else if (texts[i] == '@' && i + 1 < texts.length) {
				// '@'后接数字为控制标记，不计入宽度
				char charStar = texts[(i + 1)];
				// The '@' and its digit are skipped for width only; they stay inside the emitted
				// substring.
				if ((charStar >= '0') && (charStar <= '9')) {
					i++;
					continue;
				}
			}

			// Width accumulates per character; the first one that overflows starts the next line.
			// Example: limit 30, widths 12: the third character makes 36, so the first two form a
			// line and the count restarts at 12.
			nCurrWidth += font.charWidth(texts[i]);
			if (nCurrWidth <= widthLimit)
				continue;

			cuttedTxtList.addElement(text.substring(nBegin, i));
			// The overflowing character opens the new segment, so its width seeds the count.
			nCurrWidth = font.charWidth(text.charAt(i));
			nBegin = i;
		}

		String[] temp = new String[cuttedTxtList.size()];
		cuttedTxtList.copyInto(temp);
		return temp;
	}

	/**
	 * 说明:按给定的宽度，分段截取字符串
	 * 
	 * @param f
	 *            字体
	 * @param string
	 *            待解析字符串
	 * @param width
	 *            要解析到的宽
	 * 
	 * @return 解析后的字符串
	 * 
	 */
	public static String[] cutStringToParagraphByWidth(Font f, String string,
			int width) {
		if (string == null) {
			return null; // 待截取的字符串为空，即没有字符需要截取
		}

		int oneWordWidth = FontTool.getOneWordWidth(f); // 获取一个字的宽度

		if (oneWordWidth == 0) {
			return null; // 一个字的宽度为0，即肯定一个字也不能截取
		}

		int allNum = string.length(); // 获取待截取字符串长度
		int normalNum = width / oneWordWidth; // 每截取出一行平均可以包含的字的个数

		int cutNumArray[] = new int[allNum]; // 记录每次截取的起始字的位置

		// 初始化截取字的位置数组，全部为0，即从头开始截取
		for (int i = 0; i < cutNumArray.length; i++) {
			cutNumArray[i] = 0;
		}

		int cutNum = 0; // 当前行的序号
		int currentNum = 0; // 记录当前字符位置
		int offset = 0; // 为调整单位位置的偏移量

		// 整个字符串在首行（除去两个字的缩进）内放得下，直接返回
		if (allNum <= normalNum - 2) {
			String[] result = new String[1];
			result[0] = string;
			return result;
		}

		// While cutNum is 0 the first line is fitted from a guess of normalNum - 2 and an indented
		// width; later lines use the same steps as cutStringToArrayByWidth, including the early
		// break.
		while (currentNum < allNum) {
			{
				// 每一个小段的首行两个中文空格字符
				if (cutNum == 0) {
					// 按照平均长度加上当前偏移量(调整单位位置的偏移量)，得到当前需要截取的字符串
					String tempString = string.substring(cutNumArray[cutNum],
							currentNum + (normalNum - 2) + offset);
					// The indent is added only to the measured width; the returned text carries no
					// leading spaces, so the caller draws the indent.
					int currentWidth = f.stringWidth(tempString)
							+ (oneWordWidth << 1); // 得到当前需要截取的字符串的宽度

					if (currentWidth > width) {
						offset = offset - 1; // 当前截取的字符串的宽度大于限定的宽度，减小偏移量
					} else if (currentWidth < width) {
						// 当前截取的字符串的宽度 小于 限定的宽度，则需要继续往已经截取的字符串后追加字，
						// 但是如果是最后一行了，则直接追加即可
						if (currentNum + (normalNum - 2) + offset == allNum) {
							// Unlike cutStringToArrayByWidth, reaching the end here records the
							// line's end, so no empty tail is emitted afterwards.
							currentNum = currentNum + (normalNum - 2) + offset; // 得到下一行截取开始的位置
							cutNum++;
							cutNumArray[cutNum] = currentNum;
							offset = 0;
						} else {
							// 取出待加的字符
							String nextString = string.substring(currentNum
									+ (normalNum - 2) + offset, currentNum
									+ (normalNum - 2) + offset + 1);
							// 获取待加字符的宽度
							int nextNumWidth = f.stringWidth(nextString);

							// 加上待加字符的宽度，大于了限定的宽度，则当前行的截取就有了把握了，
							// 重新设置偏移量为0，截取的开始字符位置后移，已经截取的位置重新定义
							if (currentWidth + nextNumWidth > width) {
								currentNum = currentNum + (normalNum - 2)
										+ offset; // 得到下一行截取开始的位置
								cutNum++;
								cutNumArray[cutNum] = currentNum;
								offset = 0;
							} else if (currentWidth + nextNumWidth == width) {
								// 加上待加字符的宽度，等于了限定的宽度，则当前行的截取特别完美，
								// 但是偏移量中需要加上当前已经截取的字符，即不能重复截取
								currentNum = currentNum + (normalNum - 2)
										+ offset + 1; // 得到下一行截取开始的位置
								cutNum++;
								cutNumArray[cutNum] = currentNum;
								offset = 0;
							} else {
								// 加上待加字符的宽度，还是小于限定的宽度，则需要适当增加当前偏移量以截取到更多的字
								offset = offset + 1;
							}

						}
					} else {
						currentNum = currentNum + (normalNum - 2) + offset; // 得到下一行截取开始的位置
						cutNum++;
						cutNumArray[cutNum] = currentNum;
						offset = 0; // 当前偏移量重新开始
					}
				} else {
					// 如果当前剩的字符串长度小于一行平均长度，则证明已经解析到最后一行了，
					// 直接跳出循环，对最后一行特殊处理
					if (allNum - currentNum < normalNum) {
						break;
					}
					// 按照平均长度加上当前偏移量(调整单位位置的偏移量)，得到当前需要截取的字符串
					String tempString = string.substring(cutNumArray[cutNum],
							currentNum + normalNum + offset);
					int currentWidth = f.stringWidth(tempString); // 得到当前需要截取的字符串的宽度

					if (currentWidth > width) {
						offset = offset - 1; // 当前截取的字符串的宽度大于限定的宽度，减小偏移量
					} else if (currentWidth < width) {
						// 当前截取的字符串的宽度 小于 限定的宽度，则需要继续往已经截取的字符串后追加字，
						// 但是如果是最后一行了，则直接追加即可
						if (currentNum + normalNum + offset == allNum) {
							// Same end-of-text case for later lines; the stop is recorded and
							// cutNum advances.
							currentNum = currentNum + normalNum + offset; // 得到下一行截取开始的位置
							cutNum++;
							cutNumArray[cutNum] = currentNum;
							offset = 0;
						} else {
							// 取出待加的字符
							String nextString = string.substring(currentNum
									+ normalNum + offset, currentNum
									+ normalNum + offset + 1);
							// 获取待加字符的宽度
							int nextNumWidth = f.stringWidth(nextString);

							// 加上待加字符的宽度，大于了限定的宽度，则当前行的截取就有了把握了，
							// 重新设置偏移量为0，截取的开始字符位置后移，已经截取的位置重新定义
							if (currentWidth + nextNumWidth > width) {
								currentNum = currentNum + normalNum + offset; // 得到下一行截取开始的位置
								cutNum++;
								cutNumArray[cutNum] = currentNum;
								offset = 0;
							} else if (currentWidth + nextNumWidth == width) {
								// 加上待加字符的宽度，等于了限定的宽度，则当前行的截取特别完美，
								// 但是偏移量中需要加上当前已经截取的字符，即不能重复截取
								currentNum = currentNum + normalNum + offset + 1; // 得到下一行截取开始的位置
								cutNum++;
								cutNumArray[cutNum] = currentNum;
								offset = 0;
							} else {
								// 加上待加字符的宽度，还是小于限定的宽度，则需要适当增加当前偏移量以截取到更多的字
								offset = offset + 1;
							}

						}
					} else {
						currentNum = currentNum + normalNum + offset; // 得到下一行截取开始的位置
						cutNum++;
						cutNumArray[cutNum] = currentNum;
						offset = 0; // 当前偏移量重新开始
					}
				}
			}
		}

		// 通过上面的解析，已经将所有需要截取的字符位置记录在 cutNumArray 中了，
		int validLineCount = cutNum; // 有效截取行数

		// 如果最后一行存在，并且最后一行不为空，则需要将最后一行截取，追加到行数中
		String[] result = (allNum > cutNumArray[validLineCount]) ? new String[validLineCount + 1]
				: new String[validLineCount];
		// An extra slot exists only when text remains after the last recorded start.
		for (int i = 0; i < validLineCount; i++) {
			// 待截取数不能为：0 到 allNum,否则 截取字符出错
			result[i] = string.substring(cutNumArray[i], cutNumArray[i + 1]);
		}
		if (allNum > cutNumArray[validLineCount]) {
			result[validLineCount] = string.substring(cutNumArray[validLineCount]);
		}

		return result;
	}

	/**
	 * 说明:按给定的分割字符串，解析字符串
	 * 
	 * @param source
	 *            待解析字符串
	 * @param flag
	 *            分割字符
	 * 
	 * @return 解析后的字符串
	 * 
	 */
	public static String[] splitString(String source, char flag) {
		// Null or empty source gives null.
		String[] rs = null;
		if (source != null) {
			int len = source.length();
			if (len > 0) {
				int commaNum = 0;

				// One leading flag is dropped, while len keeps the original length.
				if (source.charAt(0) == flag) {
					source = source.substring(1);
				}

				int begin = 0;
				// The first pass counts flags so the array can hold count + 1 pieces.
				while (begin < len && begin != -1) {
					begin = source.indexOf(flag, begin + 1);
					if (begin != -1) {
						commaNum++;
					}
				}
				rs = new String[commaNum + 1];
				int i = 0;
				begin = 0;
				int end = source.indexOf(flag, begin);
				// Text between consecutive flags is copied; adjacent flags yield "".
				while (i < commaNum + 1 && end != -1) {
					rs[i] = source.substring(begin, end);
					begin = end + 1;
					end = source.indexOf(flag, begin);
					i++;
				}

				// 取最后一个flag之后的部分
				if (begin >= 0 && begin < len) {
					// The tail after the last flag fills the last slot. A trailing flag leaves it
					// null: "1,2," gives {"1","2",null}, while "1,2,3" gives {"1","2","3"}.
					rs[commaNum] = source.substring(begin);
				}
			}
		}
		return rs;
	}

	/**
	 * 说明:按给定的分割字符串，解析字符串
	 * 
	 * @param source
	 *            待解析字符串
	 * @param flag
	 *            分割字符串
	 * 
	 * @return 解析后的字符串
	 * 
	 */
	public static String[] splitString(String source, String flag) {
		String[] rs = null;
		if (source != null) {
			int len = source.length();
			if (len > 0) {
				int commaNum = 0;

				// A single leading delimiter is removed; the search then skips it by its whole
				// length.
				if (source.indexOf(flag) == 0) {
					source = source.substring(source.indexOf(flag) + flag.length());
				}

				int begin = 0;
				while (begin < len && begin != -1) {
					begin = source.indexOf(flag, begin + flag.length());
					if (begin != -1) {
						commaNum++;
					}
				}
				rs = new String[commaNum + 1];
				int i = 0;
				begin = 0;
				int end = source.indexOf(flag, begin);
				while (i < commaNum + 1 && end != -1) {
					rs[i] = source.substring(begin, end);
					// Moves past the whole delimiter, not one character.
					begin = end + flag.length();
					end = source.indexOf(flag, begin);
					i++;
				}

				// 取最后一个flag之后的部分
				if (begin >= 0 && begin < len) {
					rs[commaNum] = source.substring(begin);
				}

				// Unlike the char version, every non-null piece is trimmed.
				for (i = 0; i < rs.length; i++) {
					if (rs[i] != null)
						rs[i] = rs[i].trim();
				}
			}
		}
		return rs;
	}

	/**
	 * 说明:将按分割字符分隔的字符串拆解成数字（整数值）数组
	 * 
	 * @param source
	 *            原字串
	 * @param flag
	 *            分割字符
	 * @return 数字数组
	 */
	public static int[] splitStringToIntArray(String source, char flag) {
		int[] intArray = null;
		if (source != null) {
			String[] rs = StringTool.splitString(source, flag);
			if (rs != null) {
				// A trailing flag leaves the last element null, which is not a number.
				intArray = new int[rs[rs.length - 1] == null ? rs.length - 1 : rs.length];
				// Any piece that is not a number, such as the empty field in "1,,2", makes
				// Integer.parseInt throw NumberFormatException.
				for (int i = intArray.length - 1; i >= 0; i--) {
					intArray[i] = Integer.parseInt(rs[i].trim());
				}
			}
		}
		return intArray;
	}

	/**
	 * 说明:将按分割字符分隔的字符串拆解成数字（短整数值）数组
	 * 
	 * @param source
	 *            原字串
	 * @param flag
	 *            分割字符
	 * @return 数字数组
	 */
	public static short[] splitStringToShortArray(String source, char flag) {
		short[] shortArray = null;
		if (source != null) {
			String[] rs = StringTool.splitString(source, flag);
			if (rs != null) {
				// Values outside the short range also throw NumberFormatException.
				shortArray = new short[rs[rs.length - 1] == null ? rs.length - 1 : rs.length];
				for (int i = shortArray.length - 1; i >= 0; i--) {
					shortArray[i] = Short.parseShort(rs[i].trim());
				}
			}
		}
		return shortArray;
	}

	/**
	 * 说明:将按分割字符分隔的字符串拆解成数字（字节值）数组
	 * 
	 * @param source
	 *            原字串
	 * @param flag
	 *            分割字符
	 * @return 得到byte类型的数组
	 */
	public static byte[] splitStringToByteArray(String source, char flag) {
		byte[] byteArray = null;
		if (source != null) {
			String[] rs = StringTool.splitString(source, flag);
			if (rs != null) {
				// Each piece must lie in -128..127, or Byte.parseByte throws.
				byteArray = new byte[rs[rs.length - 1] == null ? rs.length - 1 : rs.length];
				for (int i = byteArray.length - 1; i >= 0; i--) {
					byteArray[i] = Byte.parseByte(rs[i].trim());
				}
			}
		}
		return byteArray;
	}

	/**
	 * 说明:将数字字节数组转换为携带逗号的字符串
	 * 
	 * @param array
	 *            待转换的数组
	 * @return 逗号分隔的字符串
	 */
	public static String numeralArrayToString(byte[] array) {
		String str = null;
		// Null or an empty array gives null rather than ""; otherwise values are joined with no
		// trailing comma, e.g. {1,2,3} gives "1,2,3".
		if (array != null && array.length > 0) {
			str = "";
			int len = array.length - 1;
			for (int i = 0; i < len; i++) {
				str += (array[i] + ",");
			}
			str += array[len];
		}
		return str;
	}

	/**
	 * 说明:将数字（短整数值）数组转换为携带逗号的字符串
	 * 
	 * @param array
	 *            待转换的数组
	 * @return 逗号分隔的字符串
	 */
	public static String numeralArrayToString(short[] array) {
		String str = null;
		// Same joining rule as the byte version.
		if (array != null && array.length > 0) {
			str = "";
			int len = array.length - 1;
			for (int i = 0; i < len; i++) {
				str += (array[i] + ",");
			}
			str += array[len];
		}
		return str;
	}

	/**
	 * 说明:将数字（整数值）数组转换为携带逗号的字符串
	 * 
	 * @param array
	 *            待转换的数组
	 * @return 逗号分隔的字符串
	 */
	public static String numeralArrayToString(int[] array) {
		String str = null;
		// Same joining rule as the byte version.
		if (array != null && array.length > 0) {
			str = "";
			int len = array.length - 1;
			for (int i = 0; i < len; i++) {
				str += (array[i] + ",");
			}
			str += array[len];
		}
		return str;
	}

	public static boolean getBooleanValue(String str) {
		// Only the exact lowercase "true" is true; null gives false.
		return "true".equals(str);
	}

	/**
	 * 执行类似string的replace对应的底层算法
	 */
	public static String replace(String regex, String replacement, String tmp) {
		// Any null argument gives null.
		if (tmp == null || regex == null || replacement == null) {
			return null;
		}
		StringBuffer bf = new StringBuffer();
		while (true) {
			// The pattern is matched as plain text with indexOf, not as a regular expression.
			int index = tmp.indexOf(regex);
			if (index == -1) {
				bf.append(tmp);
				break;
			} else {
				bf.append(tmp.substring(0, index) + replacement);
				// The search resumes after the match, so inserted text is not rescanned: replacing
				// "a" with "aa" in "a" gives "aa".
				tmp = tmp.substring(index + regex.length());
			}
		}
		return bf.toString();
	}

	public static int lastIndexOf(String source, String target) {
		// Searches the whole source from its end and returns -1 when the target is absent.
		return lastIndexOf(source.toCharArray(), 0, source.length(), target
				.toCharArray(), 0, target.length(), source.length());
	}

	static int lastIndexOf(char[] source, int sourceOffset, int sourceCount,
			char[] target, int targetOffset, int targetCount, int fromIndex) {
		int rightIndex = sourceCount - targetCount;
		if (fromIndex < 0) {
			return -1;
		}
		if (fromIndex > rightIndex) {
			fromIndex = rightIndex;
		}
		/* Empty string always matches. */
		if (targetCount == 0) {
			return fromIndex;
		}

		// Scans backwards for the target's last character, then compares the preceding characters
		// right to left. Example: source "abcab", target "ab": i stops at 4, source[3] matches
		// 'a', and the result is 3.
		int strLastIndex = targetOffset + targetCount - 1;
		char strLastChar = target[strLastIndex];
		int min = sourceOffset + targetCount - 1;
		int i = min + fromIndex;

		startSearchForLastChar: while (true) {
			while (i >= min && source[i] != strLastChar) {
				i--;
			}
			if (i < min) {
				return -1;
			}
			int j = i - 1;
			int start = j - (targetCount - 1);
			int k = strLastIndex - 1;

			while (j > start) {
				if (source[j--] != target[k--]) {
					i--;
					continue startSearchForLastChar;
				}
			}
			// start sits one before the match, hence the + 1.
			return start - sourceOffset + 1;
		}
	}

	/**
	 * 读取CSV文件内容，每行按制表符分隔
	 * 
	 * @param fileName
	 *            String
	 * @return String[][]
	 */
	public static String[][] readCsvFile(String fileName) {
		// The leading '/' is removed so the path is relative to the internal file root.
		if (fileName != null && fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		// The whole file is read as UTF-8 and split on "\r\n" only, so a file with bare '\n' line
		// ends comes back as one row.
		String fileString = Gdx.files.internal(fileName).readString("utf-8");
		String[] vSubStrings = splitString(fileString, "\r\n");
		String[][] strArray;
		if (vSubStrings != null && vSubStrings.length >= 1) {
			int length = vSubStrings.length;
			// 最后一行为空或长度不超过1时不计入
			if (vSubStrings[vSubStrings.length - 1] == null || vSubStrings[vSubStrings.length - 1].length() <= 1) {
				length--;
			}

			strArray = new String[length][];
			for (int i = 0; i < length; i++) {
				// Each row is split on tabs and its cells are trimmed; a blank row in the middle
				// becomes a null row, because splitString returns null for "".
				strArray[i] = splitString(vSubStrings[i], "\t");
			}
			return strArray;
		} else {
			// Reached only when splitting produced nothing, e.g. for an empty file.
			System.err.println("StringTool loadfile CSV文件[" + fileName + "]数据异常");
			return null;
		}

	}

	/**
	 * 获取完整的字符串画出来的宽度
	 * 
	 * @return int 宽度
	 */
	public static int getStringDrawWidth(String des, Font fontLBold) {

		// Null or empty gives 0; otherwise charsWidth measures every character.
		if (des == null || des.length() == 0) {
			return 0;
		}
		char[] ori = des.toCharArray();
		return fontLBold.charsWidth(ori, 0, ori.length);
	}

	/**
	 * 转化成时间字符串(秒)
	 * 
	 * @param time
	 * @return
	 */
	public static String convertTimeString(int time) {
		String s = null;
		// 60 is seconds per minute and 60 * 60 seconds per hour. Exactly 60 prints as "60秒", 3600
		// as "60分0秒", and 3725 as 1小时2分5秒.
		final int SECOND = 60; // 1分钟
		final int HOUR = 60 * SECOND; // 1小时
		if (time <= 0) {
			s = "0秒";
		} else if (time <= SECOND) {
			s = time + "秒";
		} else if (time <= HOUR) {
			int min = time / SECOND;
			int second = time % SECOND;
			s = min + "分" + second + "秒";
		} else {
			int hour = time / HOUR;
			int i = time - hour * HOUR;
			int min = i / SECOND;
			int second = i % SECOND;
			s = hour + "小时" + min + "分" + second + "秒";
		}
		return s;
	}

	/** 自适应换行 */
	public static void AjustDrawString(Graphics g, String strText, int linewd,
			int x, int y, int yDis, Font font) {
		int nPos;
		g.setFont(font);
		// Line step is the width of one CJK character plus 12 pixels.
		int ht = font.stringWidth("时") + 12; // 行间距
		while (true) {
			// A 0 from ChangLine means the rest fits, so it is drawn and the loop ends; a first
			// character wider than linewd also yields 0, so the whole remainder goes on one line.
			nPos = ChangLine(strText, g.getFont(), linewd); // 取换行的位置
			if (nPos == 0) {
				// Anchor 0 is treated as TOP | LEFT.
				g.drawString(strText, x, y, 0);
				break;
			}
			String str = "";
			// After a newline break, ChangLine's count includes the '\n', so it is left out of the
			// drawn text but still cut from the remainder.
			if (strText.charAt(nPos - 1) == '\n') { // 遇到硬回车则直接在本行输出
				str = strText.substring(0, nPos - 1);
			} else {
				str = strText.substring(0, nPos); // 取换行前的字符串
			}
			g.drawString(str, x, y, 0);

			strText = strText.substring(nPos, strText.length()); // 取换行后的字符串
			y += ht;

		}
	}

	/** 取换行处字串长度，不需要换行时返回0 */
	static public int ChangLine(String str, Font font, int linewd) {
		int i, wd;
		wd = 0;
		// Returns the count up to and including the first '\n', or the index of the first
		// character that overflows, or 0 when everything fits. Example: widths 10, linewd 25: the
		// third character makes 30, so 2 is returned.
		for (i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch == '\n') // 遇到硬回车则在下一行从头开始输出
			{
				i++;
				return i;
			}
			wd += font.charWidth(ch); // 统计字符串总宽度
			if (wd > linewd) {
				return i;
			}
		}
		return 0;
	}

	public static long parseLong(String str) {
		// Null gives 0.
		if (str == null) {
			return 0l;
		}
		// The digits are read without the sign, so both parts below carry it.
		if (str.startsWith("-")) {
			// A leading '-' is parsed off by recursion and the result negated.
			return -parseLong(str.substring(1));
		}
		int len = str.length();
		long l;
		// Integer.parseInt handles at most 9 digits for any value, so longer strings are split
		// into the last 9 digits and the rest. Example: "12345678901" gives 12 * 1000000000 +
		// 345678901. A high part beyond int range throws NumberFormatException.
		if (len > 9) {
			String lowStr = str.substring(len - 9, len);
			String highStr = str.substring(0, len - 9);
			long intLow = Integer.parseInt(lowStr);
			long intHigh = Integer.parseInt(highStr);
			l = 1000000000L * intHigh + intLow;
		} else {
			l = Integer.parseInt(str);
		}
		return l;
	}
}
