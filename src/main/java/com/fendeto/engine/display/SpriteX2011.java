/*
 * Loads an animated sprite from a binary stream that starts with the characters 'S','P','X','3'
 * and a version byte, then plays it and draws it through MIDP-style Graphics calls. The static
 * loadSpriteX overloads open the stream and the images. They read the image and action ID tables,
 * tile sets, frames and actions in a fixed order, and fill the sprite's SpxData holder. Each frame
 * is a list of patches that SpxData.drawFrame draws at a position. A tile patch cuts a rectangle
 * from an image and combines the sprite's transform with its own. The instance tracks the current
 * action and sequence position; update steps that position by wall-clock delays and counts loops,
 * while play, pause and stop change the timing state it reads.
 */
package com.fendeto.engine.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteX2011 {
	/**
	 * Holds the format constants, the transform lookup tables and the small stream and image
	 * helpers shared by the loader and the drawing code.
	 */
	private static class SPX3 {
		public final static int SPX_NONE        = 0x0000;
		
		// CONSTANTS FOR ANIMATION DEFINITION
		public final static int SPX_DELAY       = 0x0001;
		public final static int SPX_NODELAY     = 0x0002;
		
		
		// CONSTANTS FOR PATCHES DEFINITION
		public final static int SPX_PATCH_TILE    = 0x0001;
		public final static int SPX_PATCH_SHAPE   = 0x0002;
		
		/**
		 * Transform codes use three bits: bit 0 flips Y, bit 1 flips X and bit 2 swaps the axes.
		 * The values 0 to 7 index both tables below and are passed as the transform to
		 * Graphics.drawRegion; for example ROT180 is X_FLIP | Y_FLIP = 3.
		 */
		public final static int SPX_Y_FLIP                = 0x01;    
		public final static int SPX_X_FLIP                = 0x02;
		public final static int SPX_INVERTED_AXES         = 0x04;
		public final static int SPX_MIRROR_ROT180         = 1;
		public final static int SPX_MIRROR                = SPX_X_FLIP;
		
		public final static int SPX_ROT90  = 5;
		public final static int SPX_ROT270 = 6;
		public final static int SPX_ROT180 = (SPX_X_FLIP | SPX_Y_FLIP);
		public final static int SPX_MIRROR_ROT90  = 7;
		public final static int SPX_MIRROR_ROT270 = 4;
		
		/**
		 * Shape kinds and fill modes, stored in SpxShapePatch.shape and mode.
		 */
		public final static int SPX_POINT   = 0x01;
		public final static int SPX_LINE    = 0x02;
		public final static int SPX_RECT    = 0x03;
		public final static int SPX_TRIANGLE = 0x04;
		public final static int SPX_POLYGON  = 0x05;
		public final static int SPX_ELLIPSE  = 0x06;
		public final static int SPX_ARC      = 0x09;
		public final static int SPX_PIE      = 0x0a;
		public final static int SPX_ROUNDRECT = 0x08;
		
		public final static int SPX_MODE_FILL   = 0x01;
		public final static int SPX_MODE_LINE   = 0x02;
		
	    // ANCHOR 
		public final static int SPX_LEFT     = 0x04;
		public final static int SPX_RIGHT    = 0x08;
		public final static int SPX_HCENTER    = 0x01;
		public final static int SPX_VCENTER    = 0x02;
		public final static int SPX_TOP      = 0x10;
		public final static int SPX_BOTTOM   = 0x20;
		public final static int SPX_BASELINE = 0x40;
		
		/**
		 * Tile set modes checked by readTileSets; any other value makes it throw.
		 */
		public final static int SPX_TILE_INDEX = 0x01;
		public final static int SPX_TILE_CLIP = 0x02;
		
		/**
		 * Bits for m_playParam: the direction update steps in, which frame it leaves on stop, and
		 * whether it hides the sprite at the end.
		 */
		public final static int SPX_PLAY_NORMAL = 0x01;
		public final static int SPX_PLAY_BACK = 0x02;
		
		public final static int SPX_STOP_END      = 0x04; 
		public final static int SPX_STOP_START      = 0x08; 
		public final static int SPX_END_NO_VISIBLE = 0x10;
		
		// FLOAT
		public final static int SPX_FLOAT_UNIT = 10000;
		
		/**
		 * The four ASCII characters packed big-endian, so they compare directly with the first
		 * readInt of the stream.
		 */
		public final static int SPX_HEADER  = ('S'<<24)|('P'<<16)|('X'<<8)|'3';
		/**
		 * Min and max are equal, so only version 10 is accepted.
		 */
		public final static int SPX_MIN_VERSION = 0xa;
		public final static int SPX_MAX_VERSION = 0xa;
		
		// Combined transform: row is the sprite transform, column is the tile patch transform
		public final static int[][] SPX_TRANSFORM_TABLE = {
			new int[]{0, 1, 2, 3, 4, 5, 6, 7},
			new int[]{1, 0, 3, 2, 5, 4, 7, 6},
			new int[]{2, 3, 0, 1, 6, 7, 4, 5},
			new int[]{3, 2, 1, 0, 7, 6, 5, 4},
			new int[]{4, 6, 5, 7, 0, 2, 1, 3},
			new int[]{5, 7, 4, 6, 1, 3, 0, 2},
			new int[]{6, 4, 7, 5, 2, 0, 3, 1},
			new int[]{7, 5, 6, 4, 3, 1, 2, 0},
			};
		
		// Row is the current transform; columns: rotate90A, rotate90D, mirrorH, mirrorV
		public final static int[][] SPX_ROTATE_TABLE = {
			new int[]{6, 5, 2, 1},
			new int[]{7, 4, 3, 0},
			new int[]{4, 7, 0, 3},
			new int[]{5, 6, 1, 2},
			new int[]{1, 2, 5, 6},
			new int[]{0, 3, 4, 7},
			new int[]{3, 0, 7, 4},
			new int[]{2, 1, 6, 5},
		};
		
		/**
		 * Reads count big-endian shorts into array from position start. The caller sizes the
		 * array, and a stream that ends early throws from readShort.
		 */
		public static void readShortArray(DataInputStream input, short[] array, int start, int count) throws IOException {
			for (int i = 0; i < count; i++) {
				array[start+i] = input.readShort();
			}
		}

		public static void readIntArray(DataInputStream input, int[] array, int start, int count) throws IOException {
			for (int i = 0; i < count; i++) {
				array[start+i] = input.readInt();
			}
		}
		
		/**
		 * Prints the stack trace and returns null instead of throwing when the image cannot be
		 * created, so callers test for null.
		 */
		public static Image loadImage(String name) {
			Image img = null;
			try {
				img = Image.createImage(name);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return img;
		}
	}
	
	/**
	 * Parsed data for one sprite, with a count field beside each array; images[j] belongs to
	 * imageIDTable[j]. The class is inner, not static, so drawFrame can hand the owning sprite's
	 * transform state to each patch.
	 */
	private class SpxData {
		int tileSetCount;
		SpxTileSet[] tileSets;
		int frameCount;
		SpxFrame[] frames;
		int actionCount;
		SpxAction[] actions;
		int imageCount;
		int actionIDTableCount;
		short[] actionIDTable;
		int imageIDTableCount;
		short[] imageIDTable;
		Image[] images;
		
		/**
		 * unit is used as a divisor, so it must be non-zero. Only SPX_DELAY actions are changed.
		 */
		void quantizDelayTime(int unit) {
			SpxAction action;
			int frameDelayGroupCount;
			int[] frameDelays;
			for (int i = 0; i < actionCount; i++) {
				action = actions[i];
				if (action.mode == SPX3.SPX_DELAY) {
					frameDelays = action.frameDelays;
					frameDelayGroupCount = action.frameDelayCount;
					for (int j = 0; j < frameDelayGroupCount; j++) {
						frameDelays[j] = (frameDelays[j]+unit)*unit/unit;
					}
				}
			}
		}

		int getImageCount() {
			return imageIDTableCount;
		}

		/**
		 * Maps a table position to its ID, and gives -1 for any position outside the table.
		 */
		int getImageID(int index) {
			if (index >= 0 && index < imageIDTableCount) return imageIDTable[index];
			return -1;
		}

		/**
		 * Searches from the start, so with duplicate IDs the first position wins; returns -1 when
		 * the ID is absent.
		 */
		int getImageIndex(int id) {
			for (int i = 0; i < imageIDTableCount; i++) {
				if (imageIDTable[i] == id) return i;
			}
			return -1;
		}

		Image setImageFromID(int id, Image img) {
			int index = getImageIndex(id);
			return (index == -1) ? null : setImageFromIndex(index, img);
		}

		/**
		 * Returns the image that was in the slot, so null means either an out-of-range index or a
		 * slot that was empty.
		 */
		Image setImageFromIndex(int index, Image img) {
			if (index < 0 || index >= imageIDTableCount) return null;
			Image oldImg = images[index];
			images[index] = img;
			return oldImg;
		}

		/**
		 * The slot changes only when the ID is known and the image loads; otherwise the old image
		 * stays and false is returned.
		 */
		boolean loadImage(String filename, int id) {
			int index = getImageIndex(id);
			boolean result = false;
			if (index != -1) {
				Image img = SPX3.loadImage(filename);
				if (img != null) {
					setImageFromIndex(index, img);
					result = true;
				}
			}
			return result;
		}

		Image getImageFromID(int id) {
			int index = getImageIndex(id);
			return (index == -1) ? null : images[index];
		}

		Image getImageFromIndex(int index) {
			if (index < 0 || index >= imageCount) return null;
			return images[index];
		}

		/**
		 * Resolves the action's sequence position to a frame index, then draws that frame's
		 * patches in stored order at x, y, so later patches paint over earlier ones. Neither index
		 * is range-checked here.
		 */
		void drawFrame(Graphics g, int x, int y, int actionIndex, int sequenceIndex) {
			SpxAction action = actions[actionIndex];
			int frameIndex = action.frameSequences[sequenceIndex];
			SpxFrame frame = frames[frameIndex];
			SpxPatchInterface[] patchs = frame.patchs;
			int patchCount = frame.patchCount;
			
			// Exceptions are caught per patch and printed, so one failing patch does not stop the
			// rest of the frame from drawing.
			for (int i = 0; i < patchCount; i++) {
				if (patchs[i] != null) {
					try{
						patchs[i].draw(g, SpriteX2011.this, this, x, y);
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Drops every reference held by the tables. After this, any draw or lookup on this holder
		 * fails because the arrays are null.
		 */
		public void release(){
			imageIDTable = null;
			actionIDTable = null;
			for(int i=0;i<tileSets.length;i++){
				tileSets[i].tiles = null;
				tileSets[i] = null;
			}
			tileSets = null;
			for(int i=0;i<frames.length;i++){
				frames[i].bound = null;
				frames[i].collides = null;
				frames[i].patchs = null;
				frames[i] = null;
			}
			frames = null;
			for(int i=0;i<actions.length;i++){
				actions[i].collide=null;
				actions[i].frameDelays = null;
				actions[i].frameSequences = null;
				actions[i] = null;
			}
			actions = null;
			for(int i=0;i<images.length;i++){
				images[i] = null;
			}
			images = null;
		}
	}

	/**
	 * A rectangle stored as two corner points, which transforms can leave in either order.
	 * normalize puts the smaller values in x1 and y1, and getWidth and getHeight use absolute
	 * differences, so they work in both orders.
	 */
	public static class SpxRectBound {
		int x1;
		int y1;
		int x2;
		int y2;
		public SpxRectBound(){
            
        }
		/**
		 * A null source leaves all four corners at zero.
		 */
		public SpxRectBound(SpxRectBound bound){ 
			if(bound != null)
				setRectBound(bound);
		}
		
		public SpxRectBound(int newX1, int newY1, int newX2, int newY2){
            setRectBound(newX1, newY1, newX2, newY2);
        }
		
		public void setRectBound(int newX1, int newY1, int newX2, int newY2) {
            x1 = newX1;
            y1 = newY1;
            x2 = newX2;
            y2 = newY2;
        }

        public void setRectBound(SpxRectBound bound) {
            x1 = bound.x1;
            y1 = bound.y1;
            x2 = bound.x2;
            y2 = bound.y2;
        }

        /**
         * Applies the bits in a fixed order: X flip, then Y flip, then axis swap. For transform 5
         * (Y flip plus swap), the rect 1,2,3,4 becomes 1,-2,3,-4 and then -2,1,-4,3, so the
         * corners may come out reversed.
         */
        public void transform(int transform) {
            if (transform != 0) {

                if ((transform & SPX3.SPX_X_FLIP) != 0) {
                    x1 = -x1;
                    x2 = -x2;
                }

                if ((transform & SPX3.SPX_Y_FLIP) != 0) {
                    y1 = -y1;
                    y2 = -y2;
                }

                if ((transform & SPX3.SPX_INVERTED_AXES) != 0) {
                    int tempX = x1;
                    x1 = y1;
                    y1 = tempX;

                    tempX = x2;
                    x2 = y2;
                    y2 = tempX;
                }
            }
        }

        /**
         * Scales by percent, so 100 keeps the size. x1 = 10 with sx = 150 gives 15, and integer
         * division truncates toward zero.
         */
        public void scale(int sx, int sy) {
            x1 = x1 * sx / 100;
            y1 = y1 * sy / 100;
            x2 = x2 * sx / 100;
            y2 = y2 * sy / 100;
        }

        public void translate(int tx, int ty) {
            x1 += tx;
            y1 += ty;
            x2 += tx;
            y2 += ty;
        }

        public void normalize() {
            int t;
            if (x1 > x2) {
                t = x1;
                x1 = x2;
                x2 = t;
            }

            if (y1 > y2) {
                t = y1;
                y1 = y2;
                y2 = t;
            }
        }

        /**
         * A zero width or a zero height counts as empty.
         */
        public boolean isEmpty() {
            return x1 == x2 || y1 == y2;
        }

        /**
         * Normalizes this rectangle in place first, but not the other one. Edges are inclusive, so
         * rectangles that only touch still intersect.
         */
        public boolean intersectTest(int rhsX1, int rhsY1, int rhsX2, int rhsY2) {
            normalize();
            return (rhsY2 >= (y1) && rhsY1 <= (y2) && rhsX2 >= (x1) && rhsX1 <= (x2));
        }

        /**
         * A null argument never intersects.
         */
        public boolean intersectTest(SpxRectBound newBound) {
			if(newBound == null)
				return false;
            return intersectTest(newBound.x1, newBound.y1, newBound.x2, newBound.y2);
        }
        
		public int getX1() {
			return x1;
		}

		public int getY1() {
			return y1;
		}

		public int getX2() {
			return x2;
		}

		public int getY2() {
			return y2;
		}
		
		public int getWidth(){
			return ((x1-x2)<0)?-(x1-x2):(x1-x2);
		}
		
		public int getHeight(){
			return ((y1-y2)<0)?-(y1-y2):(y1-y2);
		}
	}

	/**
	 * Drawing contract for one piece of a frame: x and y are the sprite's screen position, and the
	 * sprite supplies the transform and mirroring state.
	 */
	private interface SpxPatchInterface {
		void draw(Graphics g, SpriteX2011 sprite, SpxData spxData, int x, int y);
	}

	/**
	 * A rectangle from a tile set's image, placed at x, y relative to the sprite origin with its
	 * own transform code.
	 */
	private static class SpxTilePatch implements SpxPatchInterface{
		short tileSetIndex;
		short tileIndex;
		byte transform;
		short x;
		short y;

		public void draw(Graphics g, SpriteX2011 sprite, SpxData spxData, int x, int y) {
			// Takes the source rectangle from the tile set's tiles array and the image from the
			// position that loadSpriteX wrote into imageRef.
			SpxTileSet tileSet = spxData.tileSets[tileSetIndex];
			SpxRectBound tileRect = tileSet.tiles[tileIndex];
			
			Image img = spxData.images[tileSet.imageRef];
			// The sprite transform picks the row and the patch transform the column; a sprite
			// flipped on X (2) drawing a patch flipped on Y (1) gives 3, a 180 degree turn.
			int transform = SPX3.SPX_TRANSFORM_TABLE[sprite.m_transform][this.transform];
			
			// The destination is built in sprite-local coordinates, so the sprite transform flips
			// or swaps it around the sprite origin before the screen offset is added.
			SpxRectBound bound = new SpxRectBound();
			bound.setRectBound(this.x, this.y, this.x + tileRect.getWidth(), this.y + tileRect.getHeight());
			bound.transform(sprite.m_transform);
			if(sprite.bMirrorHImage)
				bound.transform(SPX3.SPX_MIRROR);
			
			// When mirroring is set, x has already been negated here, so a patch at x 5 with width
			// 10 spans -5 to -15 before the screen offset is added.
			bound.translate(x, y);
			// With no image, only a red outline of the destination is drawn.
			if(img == null){
				g.setColor(0xff0000);
				g.drawRect(bound.x1, bound.y1, bound.getWidth(), bound.getHeight());
			}
			else{
				// Flips can leave x1 above x2, and drawRegion anchors at the top-left corner, so
				// the corners are ordered first.
				bound.normalize();
				g.drawRegion(
						img, 
						tileRect.x1, tileRect.y1, 
						tileRect.getWidth(), tileRect.getHeight(),
						transform,
						bound.x1, bound.y1,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Holds the mode, kind, transform, colour and parameter list read from the stream for one
	 * shape patch.
	 */
	private static class SpxShapePatch implements SpxPatchInterface{
		byte mode;
		byte shape;
		byte transform;
		int color;
		short vertexCount;
		int paramCount;
		short[] params;

		public void draw(Graphics g, SpriteX2011 sprite, SpxData spxData, int x, int y) {
		}
	}

	/**
	 * bound is allocated here so readRectBound can fill it, and readFrames then replaces its
	 * values with the extent of the frame's tile patches.
	 */
	private static class SpxFrame {
		SpxRectBound bound;
		SpxPatchInterface[] patchs;
		int patchCount;
		SpxRectBound[] collides;
		int collideCount;
		SpxFrame(){
			bound = new SpxRectBound();
		}
	}

	/**
	 * Either a grid (index mode) described by tile size, columns and rows, with tiles left null,
	 * or a list of clip rectangles in tiles (clip mode). imageRef holds an image ID when read and
	 * a position in the image table once loading finishes.
	 */
	private static class SpxTileSet {
		byte mode;
		short imageRef;
		short tileWidth;
		short tileHeight;
		short tileColumns;
		short tileRows;
		int tileCount;
		SpxRectBound[] tiles;
	}

	/**
	 * A sequence of frame indices to play. Delay-mode actions also keep one delay per entry, which
	 * update adds to the sprite's base delay. collide is the action's collision rectangle in
	 * sprite-local coordinates.
	 */
	private static class SpxAction {
		byte mode;
		int frameSequenceCount;
		short[] frameSequences;
		int frameDelayCount;
		int[] frameDelays;
		SpxRectBound collide;
		SpxAction(){
			collide = new SpxRectBound();
		}
	}
		
    public static SpriteX2011 loadSpriteX(String name, String imageName) {
        return loadSpriteX(name, new String[]{imageName});
    }

    public static SpriteX2011 loadSpriteX(String name, Image image) {
        return loadSpriteX(name, new Image[]{image});
    }

    /**
     * Closes the sprite stream and returns null as soon as any image cannot be loaded. A leading
     * slash is dropped because Gdx internal paths are relative.
     */
    public static SpriteX2011 loadSpriteX(String name, String[] imagesName) {
    	String fixedName = (name == null ? name : ((!name.startsWith("/")) ? name : name.substring(1)));
        InputStream inputStream = Gdx.files.internal(fixedName).read();
        Image[] images = new Image[imagesName.length];
        for (int i=0; i<images.length; i++) {
        	Image temp = SPX3.loadImage(imagesName[i]);
        	if (temp == null) {
        		StreamUtils.closeQuietly(inputStream);
        		return null;
        	}
        	
        	images[i] = temp;
        }
        return loadSpriteX(inputStream, images);
    }

    /**
     * The images are used as given; their count is checked only after the stream has been parsed.
     */
    public static SpriteX2011 loadSpriteX(String name, Image[] images) {
		String fixedName = (name == null ? name : ((!name.startsWith("/")) ? name : name.substring(1)));
		InputStream inputStream = Gdx.files.internal(fixedName).read(); 
		return loadSpriteX(inputStream, images);
    }

    public static SpriteX2011 loadSpriteX(byte[] bytes, Image image) {
        return loadSpriteX(bytes, new Image[]{image});
    }

    public static SpriteX2011 loadSpriteX(byte[] bytes, Image[] images) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        return loadSpriteX(inputStream, images);
    }

    /**
     * Returns null on null input, a wrong header, a failed section, too few images, or an
     * IOException. The sections must be read in this exact order, since any change shifts every
     * later field. The stream is closed before returning.
     */
    public static SpriteX2011 loadSpriteX(InputStream inputStream, Image[] images) {
        SpriteX2011 sprite = null;
        if (inputStream == null || images == null){
        	StreamUtils.closeQuietly(inputStream);
        	return sprite;
        }
        
        DataInputStream stream  = new DataInputStream(inputStream);
		try {
			// The first four bytes must equal SPX_HEADER. A return inside the try still runs the
			// finally block, so the stream is closed on every path.
			int header = stream.readInt();
			if (header != SPX3.SPX_HEADER) {
				System.out.println("SpriteX2011.LoadSpriteX() 无效的格式");
				return sprite;
			}
			
			int version = stream.readByte(); // Version
			if (version < SPX3.SPX_MIN_VERSION || version > SPX3.SPX_MAX_VERSION) {
				System.out.println("SpriteX2011.LoadSpriteX() 无效的版本号");
				return sprite;
			}
			
			// Read Image ID Table
			int imageIDTableCount = stream.readUnsignedShort();
			short[] imageIDTable = new short[imageIDTableCount];
			SPX3.readShortArray(stream, imageIDTable, 0, imageIDTableCount);
			
			// Skip 4 bytes per image entry
			for(int i=0;i<imageIDTableCount*4;i++){
				// Four bytes per image entry are read and dropped. read returns -1 at the end of
				// the stream instead of throwing, so a truncated stream is only caught by later
				// reads.
				stream.read();
			}
			
			// Read Action ID Table
			int actionIDTableCount = stream.readUnsignedShort();
			short[] actionIDTable = new short[actionIDTableCount];
			SPX3.readShortArray(stream, actionIDTable, 0, actionIDTableCount);

			// Read TileSets
			int tileSetCount = stream.readUnsignedShort();
			SpxTileSet[] tileSets = new SpxTileSet[tileSetCount];
			if (!readTileSets(stream, tileSets, tileSetCount)) {
				System.out.println("SpriteX2011.LoadSpriteX() 读取切块信息出错");
				return sprite;
			}

			//Patch imageIndex reference
			for (int i = 0; i < tileSetCount; i++) {
				// Rewrites each tile set's imageRef from an image ID to its position in the ID
				// table, taking the first match. An ID with no match stays unchanged and is only
				// rejected by the range check below.
				for (int j = 0; j < imageIDTableCount; j++) {
					if (tileSets[i].imageRef == imageIDTable[j]) {
						tileSets[i].imageRef = (short) j;
						break;
					}
				}
				// Returns null directly; the finally block still closes the stream.
				if (tileSets[i].imageRef < 0 || tileSets[i].imageRef >= imageIDTableCount) return null;
			}

			// Read Frames
			int frameCount = stream.readUnsignedShort();
			SpxFrame[] frames = new SpxFrame[frameCount];
			if (!readFrames(stream, frames, frameCount, tileSets)) {
				System.out.println("SpriteX2011.LoadSpriteX() 读取帧信息出错");
				return sprite;
			}
			
			// Read Actions
			int actionCount = stream.readUnsignedShort();
			SpxAction[] actions = new SpxAction[actionCount];
			if (!readActions(stream, actions, actionCount)) {
				System.out.println("SpriteX2011.LoadSpriteX() 读取动画信息出错");
				return sprite;
			}
			
			// At least one image per ID table entry is needed. Lookups by index are bounded by
			// imageCount, which is set to the table count, so extra images are held but never
			// reached that way.
			if (images.length < imageIDTableCount) {
				System.out.println("SpriteX2011.LoadSpriteX() 图片对象不足" + images.length + "/" + imageIDTableCount);
				return sprite;
			}

			// The sprite is built only after every section has parsed, so any failure leaves the
			// returned value null.
			sprite = new SpriteX2011();
			sprite.m_spxdata.imageIDTable = imageIDTable;
			sprite.m_spxdata.imageIDTableCount = imageIDTableCount;
			sprite.m_spxdata.actionIDTable = actionIDTable;
			sprite.m_spxdata.actionIDTableCount = actionIDTableCount;
			sprite.m_spxdata.tileSets = tileSets;
			sprite.m_spxdata.tileSetCount = tileSetCount;
			sprite.m_spxdata.frames = frames;
			sprite.m_spxdata.frameCount = frameCount;
			sprite.m_spxdata.actions = actions;
			sprite.m_spxdata.actionCount = actionCount;
			sprite.m_spxdata.images = images;
			sprite.m_spxdata.imageCount = imageIDTableCount;
		} catch (IOException e) {
			// Any IOException, including the ones thrown for an unknown tile mode, patch type or
			// action mode, is printed, and null is returned because sprite is still unset.
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(stream);
		}
	
		return sprite;
	}

	/**
	 * Reads count tile sets. Returns false only if reading a clip rectangle fails, and throws
	 * IOException on a mode other than index or clip.
	 */
	private static boolean readTileSets(DataInputStream stream, SpxTileSet[] tileSets, int count) throws IOException{
        for (int i = 0; i < count; i++) {
            SpxTileSet tileSet = new SpxTileSet();
            tileSet.mode = (byte) stream.read();
            tileSet.imageRef = stream.readShort();
            if(tileSet.mode == SPX3.SPX_TILE_INDEX){
            	tileSet.tileWidth = stream.readShort();
            	tileSet.tileHeight = stream.readShort();
                tileSet.tileColumns = stream.readShort();
                tileSet.tileRows = stream.readShort();
                // Index-mode sets record only the grid: 4 columns by 3 rows gives a tileCount of
                // 12, and no tile rectangles are built.
                tileSet.tileCount = tileSet.tileColumns*tileSet.tileRows;
            }
            else if(tileSet.mode == SPX3.SPX_TILE_CLIP){
            	// Clip mode reads one rectangle per tile, in x1, y1, x2, y2 order.
            	int clipCount = tileSet.tileCount = stream.readUnsignedShort();
            	tileSet.tiles = new SpxRectBound[clipCount];
            	for(int j=0;j<clipCount;j++){
            		SpxRectBound tile = new SpxRectBound();
            		if(!readRectBound(stream, tile)) return false;
            		tileSet.tiles[j] = tile;
            	}
            }
            else{
            	throw new IOException("非法的切块模式");
            }

            tileSets[i] = tileSet;
        }
		
		return true;
	}

    /**
     * Reads count frames, each as a stored bound, four ignored bytes, the patches and then the
     * collision rectangles. The stored bound is read to keep the stream aligned and is then
     * overwritten with the extent of the tile patches. The tileSets array must already be loaded
     * so tile sizes can be looked up.
     */
    private static boolean readFrames(DataInputStream stream, SpxFrame[] frames, int count, SpxTileSet[] tileSets) throws IOException{
        for (int i = 0; i < count; i++) {
            SpxFrame frame = new SpxFrame();
            if (!readRectBound(stream, frame.bound)) {
				return false;
            }
            // Skip 4 unused bytes
            for(int j=0;j<4;j++){
            	stream.read();
            }
            // The extent starts at 0, so it always contains the sprite origin. With patches at x 5
            // width 10 and x -8 width 4, minX is -8 and maxX is 15.
            int minX = 0, maxX = 0, minY = 0, maxY = 0;
        	
            int patchCount = stream.readUnsignedShort();
            SpxPatchInterface[] patchs = new SpxPatchInterface[patchCount];
            for (int j = 0; j < patchCount; j++) {
            	// A type byte before each patch decides how many bytes follow. An unknown type
            	// throws, since the rest of the frame could not be located.
            	int patchType = stream.readByte();
                switch (patchType) 
                {
                    case SPX3.SPX_PATCH_TILE:
                    	SpxTilePatch tilePatch = new SpxTilePatch();
                        tilePatch.tileSetIndex = stream.readShort();
                        tilePatch.tileIndex = stream.readShort();
                        tilePatch.transform = stream.readByte();
                        tilePatch.x = stream.readShort();
                        tilePatch.y = stream.readShort();
                        
                        patchs[j] = tilePatch;
                        
                        if(tilePatch.x<minX) minX = tilePatch.x;
                        if(tilePatch.y<minY) minY = tilePatch.y;
                        
                        // Tile sizes come from the tile set's tiles array, which readTileSets
                        // fills only in clip mode.
                        SpxRectBound tileRect = tileSets[tilePatch.tileSetIndex].tiles[tilePatch.tileIndex];
                        int tempInt = tilePatch.x+tileRect.getWidth();
                        if(tempInt>maxX) maxX = tempInt;
                        tempInt = tilePatch.y+tileRect.getHeight();
                        if(tempInt>maxY) maxY = tempInt;
                        break;
                    // Shape patches are stored but do not widen the frame extent.
                    case SPX3.SPX_PATCH_SHAPE:
                    	SpxShapePatch shapePatch = new SpxShapePatch();
                    	shapePatch.mode = stream.readByte();
                    	shapePatch.shape = stream.readByte();
                    	shapePatch.transform = stream.readByte();
                    	shapePatch.color = stream.readInt();
                    	shapePatch.vertexCount = stream.readShort();
                    	int paramCount = stream.readUnsignedShort(); 
                    	shapePatch.params = new short[paramCount];
                    	short[] params = shapePatch.params;
                    	SPX3.readShortArray(stream, params, 0, paramCount);
                    	
                    	patchs[j] = shapePatch;
                        break;
                    default:
                        throw new IOException("非法的开关类型");
                }
            }

            // Collision rectangles stay in sprite-local coordinates; getFrameCollideFromIndex
            // transforms them when asked.
            int collideCount = stream.readUnsignedShort();
            SpxRectBound[] collides = new SpxRectBound[collideCount];
            for (int j = 0; j < collideCount; j++) {
            	SpxRectBound collide = new SpxRectBound();
                if (!readRectBound(stream, collide)) {
                    return false;
                }
                collides[j] = collide;
            }
            
            frame.patchs = patchs;
            frame.patchCount = patchCount;
            frame.collides = collides;
            frame.collideCount = collideCount;
            
            frame.bound.x1 = minX;
            frame.bound.x2 = maxX;
            frame.bound.y1 = minY;
            frame.bound.y2 = maxY;
            frames[i] = frame;
        }
		return true;
	}

	/**
	 * Each action is a mode byte, a collision rectangle and a sequence of frame indices. In delay
	 * mode the sequence is followed by the same number of int delays, read after all the indices
	 * rather than interleaved with them.
	 */
	private static boolean readActions(DataInputStream stream, SpxAction[] actions, int count) throws IOException{
        for (int i = 0; i < count; i++) {
            SpxAction action = new SpxAction();
			action.mode = stream.readByte();
			if (!readRectBound(stream, action.collide)) {
				return false;
			}
			if (action.mode == SPX3.SPX_DELAY) {
				int sequenceCount = stream.readUnsignedShort();
				short[] sequences = new short[sequenceCount];
				int[] delays = new int[sequenceCount];
				SPX3.readShortArray(stream, sequences, 0, sequenceCount);
				SPX3.readIntArray(stream, delays, 0, sequenceCount);
				action.frameSequences = sequences;
				action.frameSequenceCount = sequenceCount;
				action.frameDelays = delays;
			} else if (action.mode == SPX3.SPX_NODELAY) {
            	// No-delay actions keep frameDelays null; getSequenceDelay reads that array only
            	// in delay mode.
            	int sequenceCount = stream.readUnsignedShort();
                short[] sequences = new short[sequenceCount];
                SPX3.readShortArray(stream, sequences, 0, sequenceCount);
                action.frameSequences = sequences;
                action.frameSequenceCount = sequenceCount;
            } else {
                throw new IOException("读取动画信息出错");
            }
            actions[i] = action;
        }
		return true;
	}

	/**
	 * Reads four signed shorts in x1, y1, x2, y2 order. Returns false only for a null argument,
	 * while a stream that ends early throws.
	 */
	private static boolean readRectBound(DataInputStream stream, SpxRectBound spxBound) throws IOException{
		if (stream == null || spxBound == null) return false;
		spxBound.x1 = stream.readShort();
		spxBound.y1 = stream.readShort();
		spxBound.x2 = stream.readShort();
		spxBound.y2 = stream.readShort();
		return true;
	}

	protected SpriteX2011() {
		
	}

	/**
	 * Created empty with the sprite; loadSpriteX fills its fields before returning the sprite.
	 */
	SpxData m_spxdata = new SpxData();

	/**
	 * Base delay in milliseconds, added to each frame's own delay.
	 */
	int m_delay;

	int m_sequenceIndex;

	int m_actionIndex;

	int m_drawx, m_drawy;

	boolean m_visible = true;

	int m_angle;

	int m_scaleX = 100;

	int m_scaleY = 100;

	/**
	 * Switching to a different valid action restarts playback from its first position through
	 * play(). Setting the current action again does nothing, so its frame and timing are kept.
	 */
	public void setAction(int action) {
		if (action != m_actionIndex && action >= 0 && action < m_spxdata.actionIDTableCount) {
			m_actionIndex = action;
			play(); 
		}
	}

	public int getAction() {
		return m_actionIndex;
	}

	public int getActionCount() {
		return (m_spxdata.actionIDTableCount);
	}

	public int getFrameCount() {
		return (m_spxdata.actions[m_actionIndex].frameSequenceCount);
	}

	public int getFrame() {
		return m_sequenceIndex;
	}

	/**
	 * Converts the position in the current action's sequence into an index into the frame table.
	 */
	int GetSequenceFrameIndex() {
		return m_spxdata.actions[m_actionIndex].frameSequences[m_sequenceIndex];
	}

	/**
	 * Out-of-range positions are ignored and the current frame is kept.
	 */
	public void setFrame(int sequenceIndex) {
		if (sequenceIndex >= 0 && sequenceIndex < m_spxdata.actions[m_actionIndex].frameSequenceCount) {
			m_sequenceIndex = sequenceIndex;
		}
	}

	/**
	 * Wraps to the start: in a 4-entry sequence, position 3 goes to 0. An empty sequence makes the
	 * remainder throw ArithmeticException.
	 */
	void nextFrame() {
		m_sequenceIndex = (m_sequenceIndex + 1) % getFrameCount();
	}

	/**
	 * Wraps from position 0 to the last position.
	 */
	void prevFrame() {
		if (m_sequenceIndex == 0) {
			m_sequenceIndex = (getFrameCount() - 1);
		} else
			m_sequenceIndex--;
	}

	public void setDelay(int delay) {
		m_delay = delay;
	}

	public final int getDelay() {
		return m_delay;
	}

	/**
	 * Delay for the current frame: the base delay plus, in delay mode, that frame's stored delay.
	 * A base of 20 with a stored 80 gives 100 ms.
	 */
	int getSequenceDelay() {
		SpxAction action = m_spxdata.actions[m_actionIndex];
		return action.mode == SPX3.SPX_DELAY ? m_delay
				+ action.frameDelays[m_sequenceIndex] : m_delay;
	}

	public void paint(Graphics g) {
		if (m_visible) {
			paint(g, m_drawx, m_drawy);
		}
	}

	/**
	 * Draws at the given point instead of the stored position, using the current action and
	 * sequence position.
	 */
	public void paint(Graphics g, int x, int y) {
		if (m_visible) {
			m_spxdata.drawFrame(g, x, y, m_actionIndex, m_sequenceIndex);
		}
	}

	public void setVisible(boolean visible) {
		m_visible = visible;
	}

	public final boolean isVisible() {
		return m_visible;
	}

	public void setPosition(int x, int y) {
		m_drawx = x; 
		m_drawy = y;
	}

	public void setX(int x) {
		m_drawx = x;
	}

	public void setY(int y) {
		m_drawy = y;
	}

	public final void move(int dx, int dy) {
		m_drawx += dx;
		m_drawy += dy;
	}

	public final int getX() {
		return m_drawx;
	}

	public final int getY() {
		return m_drawy;
	}

	/**
	 * Fills bound with the current frame's extent after the transform, the percent scale and
	 * translation to the stored position. The corners may be reversed, so normalize before
	 * comparing. Returns false only for a null argument.
	 */
	public boolean getFrameBound(SpxRectBound bound) {
		if (bound == null)
			return false;
		bound.setRectBound(m_spxdata.frames[GetSequenceFrameIndex()].bound);
		bound.transform(m_transform);
		bound.scale(m_scaleX, m_scaleY);
		bound.translate(m_drawx, m_drawy);
		return true;
	}

	/**
	 * Java's remainder keeps the sign, so the result lies between -359 and 359: 450 gives 90 and
	 * -450 gives -90.
	 */
	void setAngle(int angle) {
		m_angle = (angle % 360);
	}

	int getAngle() {
		return m_angle;
	}

	void setScale(int sx, int sy) {
		m_scaleX = sx;
		m_scaleY = sy;
	}

	int getScaleX() {
		return m_scaleX;
	}

	int getScaleY() {
		return m_scaleY;
	}

	int m_transform;

	/**
	 * Takes a code from 0 to 7. The code indexes the lookup tables, so any other value throws when
	 * drawing or rotating.
	 */
	public void setTransform(int transform) {
		m_transform = transform;
	}

	public int getTransform() {
		return m_transform;
	}

	/**
	 * Each rotate and mirror call composes with the current transform through SPX_ROTATE_TABLE.
	 * From no transform, rotate90D gives 5 (ROT90) and rotate90A gives 6 (ROT270).
	 */
	void rotate90D() {
		m_transform = SPX3.SPX_ROTATE_TABLE[m_transform][1];
	}

	void rotate90A() {
		m_transform = SPX3.SPX_ROTATE_TABLE[m_transform][0];
	}
	
	boolean bMirrorHImage;
	
	/**
	 * Mirrors the loaded data in place. Tile source rectangles flip within their image width,
	 * frame extents are negated, and the flag makes tile patches mirror their destination when
	 * drawn. A second call flips the rectangles back while the flag stays set.
	 */
	public void mirrorHImage(){
		bMirrorHImage = true;
		for(int i=0;i<m_spxdata.tileSets.length;i++){
			mirrorHTileSets(m_spxdata.tileSets[i]);
		}
		for(int i=0;i<m_spxdata.frames.length;i++){
			mirrorHFrame(m_spxdata.frames[i]);				
		}
	}
	
	protected void mirrorHTileSets(SpxTileSet tileSet){
		// An index-mode tile set has no tile rectangles.
		if (tileSet.tiles == null)
			return;
		// The tile set's image must already be loaded, since its width is the mirror axis.
		int width = m_spxdata.images[tileSet.imageRef].getWidth();
		for(int i=0;i<tileSet.tiles.length;i++){
			mirrorHRectBound(tileSet.tiles[i], width);			
		}
	}
	
	protected void mirrorHFrame(SpxFrame frame){
		mirrorHRectBound(frame.bound);
	}
	
	/**
	 * Mirrors within 0..width and swaps the ends so that x1 stays the smaller: with width 100,
	 * 10..30 becomes 70..90.
	 */
	protected void mirrorHRectBound(SpxRectBound rectBound, int width){
		int tempX = rectBound.x1;
		rectBound.x1 = width - rectBound.x2;
		rectBound.x2 = width - tempX;
	}
	
	/**
	 * Negates around the sprite origin without swapping the ends, so 2..15 becomes -2..-15.
	 */
	protected void mirrorHRectBound(SpxRectBound rectBound){
		rectBound.x1 = -rectBound.x1;
		rectBound.x2 = -rectBound.x2;
	}
	
	protected void mirrorHPatch(SpxTilePatch patch){
		patch.x = (short) -patch.x;
	}
	
	/**
	 * mirrorH uses column 2 of the rotate table and mirrorV column 3; from no transform they give
	 * 2 (X flip) and 1 (Y flip).
	 */
	public void mirrorH() {
		m_transform = SPX3.SPX_ROTATE_TABLE[m_transform][2];
	}

	public void mirrorV() {
		m_transform = SPX3.SPX_ROTATE_TABLE[m_transform][3];
	}

	/**
	 * Ignored while playing. A positive count stops playback after that many loops, 0 loops
	 * without end, and a negative count makes play refuse to start.
	 */
	public void setPlayCount(int playCount) {
		if (!m_playing)
			m_playCount = playCount;
	}

	public int getPlayCount() {
		return m_playCount;
	}

	int m_playCount;

	/**
	 * Sequence position where playback began; returning to it counts one loop.
	 */
	int m_startSequenceIndex;

	boolean m_playing = true;

	long m_lastUpdateTime;

	boolean m_isPause;

	/**
	 * Milliseconds between the last frame change and the pause, restored when playback resumes.
	 */
	long m_pauseTimeOffset;

	/**
	 * Default mode: step forward and leave the last frame showing when playback stops.
	 */
	int m_playParam = SPX3.SPX_PLAY_NORMAL
			| SPX3.SPX_STOP_END;

	/**
	 * Resumes first if paused, so that the two-argument call below restarts from position 0
	 * instead of only resuming.
	 */
	void play() {
		if (m_isPause) {
			pause();
		}
		play(SPX3.SPX_PLAY_NORMAL | SPX3.SPX_STOP_END, 0);
	}

	/**
	 * If paused, this only resumes and returns true, leaving the mode and position unchanged.
	 * Otherwise it starts at startSequenceIndex with mode param and resets the frame timer. A
	 * negative play count or an out-of-range start returns false and changes nothing.
	 */
	boolean play(int param, int startSequenceIndex) {
		boolean result = true;

		if (m_isPause) {
			pause();
		} else if (m_playCount < 0) {
			result = false;
		} else if (startSequenceIndex >= 0
				&& startSequenceIndex < getFrameCount()) {
			setFrame(startSequenceIndex);
			m_startSequenceIndex = startSequenceIndex;
			m_playParam = param;
			m_lastUpdateTime = TimeUtils.millis();
			m_playing = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Each call toggles between paused and running. On pause it stores the time since the last
	 * frame change. On resume it takes that offset from the current time. For example, last change
	 * at 1000, pause at 1030 (offset 30), resume at 2000: m_lastUpdateTime becomes 1970.
	 */
	public void pause() {
		if (!m_playing)
			return;

		long nowTime = TimeUtils.millis();
		if (m_isPause) {
			m_lastUpdateTime = (nowTime - m_pauseTimeOffset);
		} else {
			m_pauseTimeOffset = nowTime - m_lastUpdateTime;
		}
		m_isPause = (!m_isPause);
	}

	/**
	 * Also clears the pause and resets the play count, so a later setPlayCount is accepted again.
	 */
	void stop() {
		m_playing = false;
		m_isPause = false;
		m_playCount = 0;
	}

	boolean isPlay() {
		return m_playing;
	}

	boolean isPause() {
		return m_isPause;
	}

	public boolean update() {
		long nowTime = TimeUtils.millis();
		return (update(nowTime));
	}

	/**
	 * Steps one frame when the current frame's delay has passed since the last change, and returns
	 * true when that step lands back on the start position. A stopped or paused sprite does
	 * nothing and returns false. At most one frame advances per call, so a long gap does not skip
	 * frames.
	 */
	public boolean update(long nowTime) {
		boolean result = false;
		if (!m_playing || m_isPause)
			return result;

		// With a 100 ms delay, a last change at 1000 and nowTime 1100, the frame advances and the
		// timer becomes 1100.
		if (nowTime - m_lastUpdateTime >= getSequenceDelay()) {
			if ((m_playParam & SPX3.SPX_PLAY_NORMAL) != 0) { 
				nextFrame();
			}

			else if ((m_playParam & SPX3.SPX_PLAY_BACK) != 0) {
				prevFrame();
			}

			// With a play count of 2, 4 frames and start 0, the steps 1, 2, 3, 0 leave the count
			// at 1, and the next loop brings it to 0 and stops playback.
			if (this.getFrame() == m_startSequenceIndex) {

				if (m_playCount > 0 && --m_playCount == 0) {
					stop();
				}

				result = true;
			}

			m_lastUpdateTime = nowTime;
		}

		// Reached with playback stopped only on the call that stopped it, since later calls return
		// early. The stop flags then choose the frame shown, with the start position taking
		// priority over the last frame.
		if (!isPlay()) {

			if ((m_playParam & SPX3.SPX_STOP_START) != 0)
				this.setFrame(m_startSequenceIndex);

			else if ((m_playParam & SPX3.SPX_STOP_END) != 0) {

				this.setFrame(getFrameCount() - 1);
			}

			// Hiding happens no matter which frame was chosen.
			if ((m_playParam & SPX3.SPX_END_NO_VISIBLE) != 0)
				this.setVisible(false);
		}
		return result;
	}
	
	public int getFrameCollideCount(){
    	return m_spxdata.frames[GetSequenceFrameIndex()].collideCount;
    }
    
	/**
	 * Applies the transform and the translation, but not the percent scale that getFrameBound
	 * uses.
	 */
	public boolean getFrameCollideFromIndex(int index, SpxRectBound bound){
		if(bound == null) return false;
		if (index < 0 || index >= getFrameCollideCount()) return false;
        bound.setRectBound(m_spxdata.frames[GetSequenceFrameIndex()].collides[index]);
        
        bound.transform(m_transform);
        bound.translate(m_drawx, m_drawy);
        return true;
    }
    
	/**
	 * Gives the action's rectangle in screen coordinates, possibly with reversed corners.
	 */
	boolean getActionCollide(SpxRectBound bound){
    	if(bound == null) return false;
    	SpxAction action = m_spxdata.actions[m_actionIndex];
    	bound.setRectBound(action.collide);
    	bound.transform(m_transform);
    	bound.translate(m_drawx, m_drawy);
    	return true;
    }
    
	/**
	 * Compares the two sprites' action rectangles, not their per-frame ones, with inclusive edges.
	 */
	boolean collideTest(SpriteX2011 sprite){
    	if(sprite != null){
    		SpxRectBound bound0 = new SpxRectBound();
    		SpxRectBound bound1 = new SpxRectBound();
    		if(getActionCollide(bound0) && sprite.getActionCollide(bound1)){
    			// intersectTest normalizes only bound0; a flip can leave bound1 reversed.
    			bound1.normalize();
    			return bound0.intersectTest(bound1);
    		}
    	}
    	return false;
    }
    
	/**
	 * Only this sprite's rectangle is normalized, so the given coordinates need x1 <= x2 and y1 <=
	 * y2.
	 */
	boolean collideTest(int x1, int y1, int x2, int y2) {
		SpxRectBound bound0 = new SpxRectBound();
		if (getActionCollide(bound0)) {
			return bound0.intersectTest(x1, y1, x2, y2);
		}
		return false;
	}
	
	/**
	 * After this, every method that reads m_spxdata throws NullPointerException, so release must
	 * be the last call on the sprite.
	 */
	public void release(){
		if(m_spxdata != null) m_spxdata.release();
		m_spxdata = null;
	}
}
