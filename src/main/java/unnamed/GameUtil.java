/*
 * Static helpers that size resources to the screen and produce random numbers. screenWidth and
 * screenHeight must be set before loadFlipImage or createSprite-based sizing is used, and other
 * classes read them too. scaleImage resamples an image with alpha-weighted bilinear filtering into
 * a new RGB image. loadFlipImage and createSprite load resource images and pass them through it.
 * randomInRange supplies values for fillUniqueRandom.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameUtil {
	public static int screenWidth;
	public static int screenHeight;
	public static boolean aligned = true;
	public static Image flipImage;

	public static void checkAlignment(int oldWidth, int oldHeight, int newWidth,
			int newHeight) {
		// Stays aligned when either dimension is unchanged, e.g. 240x320 to 240x400 is aligned,
		// 240x320 to 320x240 is not.
		if (oldWidth == newWidth || oldHeight == newHeight) {
			aligned = true;
		} else {
			aligned = false;
		}
	}

	public static int randomInRange(int min, int max) {
		Random random = new Random();
		int number;
		// The remainder lies in -(range-1)..range-1 and is made non-negative below, so the result
		// is in [min, max-1], e.g. min 2 and max 5 give 2..4; max equal to min divides by zero.
		number = random.nextInt() % (max - min);
		if (number < 0) {
			number = -number;
		}
		number = min + number;
		return number;
	}

	public static void loadFlipImage() {
		try {
			// The flip image is a square half the shorter side, e.g. 120x120 on a 240x320 screen.
			if (screenWidth < screenHeight) {
				flipImage = scaleImage(Image
						.createImage("/images/essentials/flip.png"),
						screenWidth / 2, screenWidth / 2);
			} else {
				flipImage = scaleImage(Image
						.createImage("/images/essentials/flip.png"),
						screenHeight / 2, screenHeight / 2);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills every slot with a distinct value from [min, max-1], redrawing on repeats, so it needs
	 * max-min to be at least array.length or the loop does not end; the Vector also holds the
	 * array itself, which never equals an Integer.
	 */
	public static int[] fillUniqueRandom(int array[], int min, int max) {
		try {
			boolean valid = true;
			int i = 0;
			boolean repeat = false;
			Integer num;
			Vector vector = new Vector();
			vector.addElement(array);
			while (valid == true) {
				int temp = randomInRange(min, max);
				num = new Integer(temp);
				if (vector.contains(num)) {
					repeat = true;
				}
				if (repeat == true) {
					repeat = false;
				} else {
					array[i] = temp;
					vector.addElement(num);
					i++;
				}
				if (i > (array.length - 1)) {
					valid = false;
				}
			}
		} catch (Exception e) {
			System.out.println("Arary could not be formed");
		}
		return array;
	}

	/**
	 * Coordinates are fixed-point with 4 fraction bits (sixteenths of a pixel); each target pixel
	 * centre is mapped back into the source and blended from up to four neighbours.
	 */
	public static Image scaleImage(Image src, int width, int height) {
		int sw = src.getWidth();
		int sh = src.getHeight();
		int sourcePixels[] = new int[sw * sh];

		src.getRGB(sourcePixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		final int target[] = new int[width * height];
		final int sourceWidth = src.getWidth();
		final int colFixed[];
		colFixed = new int[width];
		{
			final int l = colFixed.length;
			for (int i = 0; i < l; i++) {
				// Equals 16*((i+0.5)*sourceWidth/width - 0.5), e.g. source 4 wide to width 2: i=0
				// gives 8 (x 0.5), i=1 gives 40 (x 2.5); clamping keeps both taps inside the row.
				colFixed[i] = (((((i << 1) + 1) * sourceWidth) << 3) / width) - 8;
				if (colFixed[i] < 0) {
					colFixed[i] = 0;
				} else if (colFixed[i] > ((sourceWidth - 1) << 4)) {
					colFixed[i] = ((sourceWidth - 1) << 4);
				}
			}
		}

		final int rowFixed[];
		{
			rowFixed = new int[height];
			int l = rowFixed.length;
			for (int i = 0; i < l; i++) {
				rowFixed[i] = (((((i << 1) + 1) * src.getHeight()) << 3) / height) - 8;
				if (rowFixed[i] < 0) {
					rowFixed[i] = 0;
				} else if (rowFixed[i] > ((src.getHeight() - 1) << 4)) {
					rowFixed[i] = ((src.getHeight() - 1) << 4);
				}
			}
		}

		int colWeight[] = new int[2];
		int rowWeight[] = new int[2];
		int cols[] = new int[2];
		int rows[] = new int[2];
		int beginPosX = 0;
		int ty = 0;

		for (int y = 0; y < height; y++) {
			// Integer part picks the first row and the fraction its neighbour's weight; a zero
			// fraction reuses the same row with weight 0, so the clamped last row never reads past
			// the image.
			rows[0] = rowFixed[y] >>> 4;
			rowWeight[1] = rowFixed[y] & 0xF;
			rowWeight[0] = 16 - rowWeight[1];
			rows[1] = (rowWeight[1] == 0) ? rows[0] : rows[0] + 1;
			for (int x = 0; x < width; x++) {
				cols[0] = colFixed[x] >>> 4;
				colWeight[1] = colFixed[x] & 0xF;
				colWeight[0] = 16 - colWeight[1];
				cols[1] = (colWeight[1] == 0) ? cols[0] : cols[0] + 1;
				int alpha = 0;
				int a = 0;
				int avgRed = 0;
				int avgGreen = 0;
				int avgBlue = 0;
				for (int yi = 0; yi < 2; yi++) {
					for (int xi = 0; xi < 2; xi++) {
						// Tap weights multiply to 256 in total; colours are weighted by weight
						// times alpha so transparent neighbours do not darken the result.
						if (rowWeight[yi] != 0 && colWeight[xi] != 0) {
							final int currentWeight = colWeight[xi] * rowWeight[yi];
							alpha += currentWeight;
							final int currentPixel = sourcePixels[(cols[xi] + (rows[yi] * src
									.getWidth()))];
							final int currentAlpha = currentPixel >>> 24;
							if (currentAlpha != 0) {
								final int currentAlphaWeight = currentAlpha
										* currentWeight;
								a += currentAlphaWeight;
								final int currentRed = (currentPixel >>> 16) & 0xFF;
								final int currentGreen = (currentPixel >>> 8) & 0xFF;
								final int currentBlue = currentPixel & 0xFF;
								avgRed += currentAlphaWeight * currentRed;
								avgGreen += currentAlphaWeight * currentGreen;
								avgBlue += currentAlphaWeight * currentBlue;
							}
						}
					}
				}
				// alpha becomes the weighted mean alpha, e.g. four opaque taps give 255*256/256 =
				// 255; if every tap is fully transparent the pixel is written as 0.
				if (a > 0) {
					alpha = a / alpha;
					avgRed /= a;
					avgGreen /= a;
					avgBlue /= a;
				} else {
					alpha = 0;
				}
				// ty is y*width, so this indexes row y, column x of the target.
				target[beginPosX + x + ty] = (alpha << 24) | (avgRed << 16)
						| (avgGreen << 8) | avgBlue;
			}
			ty += width;
		}
		return Image.createRGBImage(target, width, height, true);
	}

	/**
	 * Scales the sheet to animCol by animRow cells of the given size and cuts frames from it; if
	 * the resource fails to load, image stays null and the Sprite line throws.
	 */
	public static Sprite createSprite(String imagePath, int animRow,
			int animCol, int cellWidth, int cellHeight) {
		Sprite sprite;
		Image image = null;
		try {
			image = scaleImage(Image.createImage(imagePath), cellWidth* animCol,
					cellHeight * animRow);
		} catch (IOException e) {
			e.printStackTrace();
		}
		sprite = new Sprite(image, image.getWidth() / animCol, image.getHeight()
				/ animRow);
		return sprite;
	}
}
