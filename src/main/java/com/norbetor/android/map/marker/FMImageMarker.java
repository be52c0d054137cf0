/*
 * Holds an image marker's position, bitmap, size, offset mode and render style on the Java side
 * and pushes changes to the native marker through runnables passed to map.batchExecuteInGLThread,
 * each followed by map.updateMap(). The update methods change the Java fields at once but make
 * native calls only while handle is non-zero, so after clear() they still change Java state but
 * skip the native side. The float animation drives the native height back and forth between
 * position.z and a target without changing position.z.
 */
package com.norbetor.android.map.marker;

import android.graphics.Bitmap;

import com.norbetor.android.FMDevice;
import com.norbetor.android.map.animator.FMAccelerateInterpolator;
import com.norbetor.android.map.animator.FMAnimation;
import com.norbetor.android.map.animator.FMAnimationFactory;
import com.norbetor.android.map.animator.FMBounceInterpolator;
import com.norbetor.android.map.animator.FMValueAnimation;
import com.norbetor.android.map.geometry.FMMapCoord;

public class FMImageMarker extends FMNode {
	
	private int groupId = 1;
	/**
	 * Size in the caller's units; getW, getH and updateSize divide it by device density for native
	 * use.
	 */
	private int markerWidth = 64;
	private int markerHeight = 64;
	
	private FMMapCoord position;
	private Bitmap bitmap;
	
	private ImageMarkerStyle style = new ImageMarkerStyle();
	private FMImageMarkerOffsetMode offsetMode = FMImageMarkerOffsetMode.FMNODE_MODEL_ABOVE;
	
	protected FMImageMarker() {
		super();
		// Every constructor sets this same node type.
		nodeType = 32768L;
	}
	
	protected FMImageMarker(long handle) {
		super();
		this.handle = handle;
		nodeType = 32768L;
	}
	
	public FMImageMarker(FMMapCoord position, Bitmap bitmap) {
		super();
		this.position = position;
		this.bitmap = bitmap;
		
		nodeType = 32768L;
	}
	
	protected void setPosition(FMMapCoord position) {
		this.position = position;
	}
	
	protected void setHandle(long handle) {
		this.handle = handle;
	}
	
	protected void setLayerHandle(long handle) {
		this.layerHandle = handle;
	}
	
	protected Bitmap getBitmap() {
		return bitmap;
	}
	
	protected void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	protected ImageMarkerStyle getImageStyle() {
		return style;
	}
	
	protected int getFMImageMarkerOffsetModeValue() {
		return offsetMode.getValue();
	}

	protected int getW() {
		// The cast truncates: 64 / 2.0 gives 32, and 64 / 3.0 gives 21.33, so 21.
		return (int)(markerWidth/FMDevice.getDeviceDensity());
	}
	
	protected int getH() {
		return (int)(markerHeight/FMDevice.getDeviceDensity());
	}
	
	
	public FMMapCoord getPosition() {
		return this.position;
	}
	
	public int getGroupId() { 
		return groupId;
	}
	
	public int getMarkerWidth() {
		return markerWidth;
	}
	
	public int getMarkerHeight() {
		return markerHeight;
	}
	
	public void setMarkerWidth(int markerWidth) {
		this.markerWidth = markerWidth;
	}
	
	public void setMarkerHeight(int markerHeight) {
		this.markerHeight = markerHeight;
	}
	
	public void setCustomOffsetHeight(float height) {
		// Requires a non-null position; the height is stored in position.z, which
		// getCustomHeightOffset reads and the float animation starts from.
		offsetMode = FMImageMarkerOffsetMode.FMNODE_CUSTOM_HEIGHT;
		position.z = height;
	}
	
	public void setFMImageMarkerOffsetMode(FMImageMarkerOffsetMode mode) {
		this.offsetMode = mode;
	}
	
	public float getCustomHeightOffset() {
		return (float) position.z;
	}
	
	public FMImageMarkerOffsetMode getFMImageMarkerOffsetMode() {
		return offsetMode;
	}
	
	public void setGroupId(int groupId) { 
		this.groupId = groupId;
	}
	
	/**
	 * 设置图片渲染方式
	 * @param mode 渲染方式
	 */
	public void setRenderMode(FMImageMarkerRenderMode mode){
		style.setRenderMode(mode);
	}
	
	/**
	 * 设置锚点模式
	 * @param mode 锚点模式
	 */
	public void setAnchorMode(FMImageMarkerAnchorMode mode){
		style.setAnchorMode(mode);
	}
	
	private void updateHeight(final float height) {
		// Changes the native height only; position.z is left alone, so the animation's base height
		// stays put.
		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				if (handle == 0L) {
					return;
				}
				
				JniMarker.updateHeightImageMarker(handle, height);
			}
		});
		
		map.updateMap();
	}

	public void updatePosition(final FMMapCoord coord) {
		// Stored even when there is no native marker yet.
		position = coord;
		
		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				if (handle == 0L) {
					return;
				}
				
				JniMarker.updatePositionImageMarker(handle, coord);
			}
		});
		
		map.updateMap();
	}
	
	public void updateAngle(final float angle) {
		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				if (handle == 0L) {
					return;
				}
				
				JniMarker.updateAngleImageMarker(handle, angle);
			}
		});
		
		map.updateMap();
	}
	
	public void updatePositionAndOrientation(final FMMapCoord coord, final float angle) {
		position = coord;
		
		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				if (handle == 0L) {
					return;
				}
				
				JniMarker.updateImageMarkerPO(handle, coord, angle);
			}
		});
		
		map.updateMap();
	}


	public void updateImage(final Bitmap image) {
		// The previous bitmap is recycled, so it must not be drawn elsewhere after this call.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}		
		bitmap = image;
		
		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				// image must be non-null once a handle exists, since its width and height are read
				// here.
				if (handle == 0L ){
					return;
				}
				
				JniMarker.updateImageForImageMarker(handle, image, image.getWidth(), image.getHeight());
			}
		});

		map.updateMap();
	}								   
		
	public void clear() {
		// With handle 0, every pending or later update runnable returns without a native call.
		handle = 0L;
	}
	
	public void updateSize(final int width, final int height) {
		markerWidth = width;
		markerHeight = height;
		
		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				if (handle == 0L) {
					return;
				}

				// Unlike getW and getH this keeps the fraction: 96 at density 2.0 sends 48.0, and
				// 100 at 3.0 sends about 33.3.
				JniMarker.updateImageMarkerSize(handle, width / FMDevice.getDeviceDensity(), height / FMDevice.getDeviceDensity());
			}
		});

		map.updateMap();
	}
	
	/**
	 * Animation found or created by the last startFloatAnimation call; its listener reads this
	 * field to swap interpolators.
	 */
	private FMValueAnimation floatAnimation;
	/**
	 * 开始上下浮动动画效果，只有FMNODE_CUSTOM_HEIGHT模式才支持该效果
	 */
	public void startFloatAnimation(final String name, final float targetHeight) {
		// Both checks run before any animation is looked up; map must already be set.
		if (offsetMode!=FMImageMarkerOffsetMode.FMNODE_CUSTOM_HEIGHT) {
			throw new UnsupportedOperationException("The FMImageMarkerOffsetMode must be FMNODE_CUSTOM_HEIGHT...");
		}
		if (map==null) {
			throw new UnsupportedOperationException("The FMImageMarker must be add first");
		}
		FMAnimationFactory animationFactory = map.getAnimationFactory();
		floatAnimation = animationFactory.getFMValueAnimation(name);
		// A listener is attached only when the name is new, so reusing a name keeps the
		// targetHeight captured when that animation was first created.
		if (floatAnimation==null) {
			floatAnimation = animationFactory.createFMValueAnimation(name);
			floatAnimation.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
				
				@Override
				public void updateAnimationFrame(String animationName, Object oldValue, Object newValue) {
					// Interpolators swap only on exact equality with the endpoints: with z at 0
					// and target 5, reaching 5 switches to bounce for the way down, and reaching 0
					// switches back to accelerate.
					if (targetHeight==((Double)newValue)) {
						floatAnimation.setInterpolator(new FMBounceInterpolator());
					}
					
					if (((Double)newValue)==position.z) {
						floatAnimation.setInterpolator(new FMAccelerateInterpolator());
					}
					
					updateHeight(((Double)newValue).floatValue());
				}
				
				@Override
				public void beforeAnimation(String animationName) {
				}
				
				@Override
				public void afterAnimation(String animationName) {
				}
			});
		}
		// Each call restarts with accelerate, then animates from position.z to targetHeight over
		// 600 ms per leg, reversing on each repeat with a repeat count of -1.
		floatAnimation.setInterpolator(new FMAccelerateInterpolator());
		floatAnimation.ofDouble(position.z, targetHeight)
		.setDuration(600L)
		.setRepeatMode(FMAnimation.FMAnimationRepeatMode.REVERSE)
		.setRepeatCount(-1)
		.start();
	}
	
	/**
	 * 消除上下浮动动画效果
	 */
	public void stopFloatAnimation(String name) {
		// Needs map set; destroys the animation by name in the map's factory.
		FMAnimationFactory animationFactory = map.getAnimationFactory();
		animationFactory.destroyFMValueAnimation(name);
	}
	
	@Override
	public String toString() {
		// Requires a non-null position.
		return position.toString();
	}
	
	static public enum FMImageMarkerAnchorMode{
		BOTTTOM_CENTER(0), //底部中间
		CENTER(1); 		   //中间
		
		
		private int value;
		
		private FMImageMarkerAnchorMode(int value){
			this.value = value;
		}
		
		public int getValue(){
			return this.value;
		}
	}
	
	static public enum FMImageMarkerRenderMode{
		NORMAL(0), //渲染成地物类型
		BILLBOARD(1);	//渲染成广告牌类型
		
		private int value;
		
		private FMImageMarkerRenderMode(int value){
			this.value = value;
		}
		
		public int getValue(){
			return this.value;
		}
	}
	
	/**
	 * 图片类型模式
	 */
	public enum FMImageMarkerOffsetMode {
		FMNODE_MODEL_ABOVE(0), //Marker贴在模型顶部
		FMNODE_EXTENT_ABOVE(1), //Marker贴在包围盒的顶部
		FMNODE_CUSTOM_HEIGHT(2); //点设置位自定义位置
		
		private int value;

		private FMImageMarkerOffsetMode(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * Defaults to billboard rendering anchored at bottom center; the marker's setRenderMode and
	 * setAnchorMode only change this object and dispatch nothing to the native marker.
	 */
	protected static class ImageMarkerStyle {
		private FMImageMarkerRenderMode renderMode = FMImageMarkerRenderMode.BILLBOARD;
		private FMImageMarkerAnchorMode anchorMode = FMImageMarkerAnchorMode.BOTTTOM_CENTER;
		
		public ImageMarkerStyle(){
		}
		
		
		/**
		 * 获取图片渲染模式
		 */
		public FMImageMarkerRenderMode getRenderMode() {
			return renderMode;
		}
		
		/** 
		 * 设置图片渲染模式
		 */
		public void setRenderMode(FMImageMarkerRenderMode renderMode) {
			this.renderMode = renderMode;
		}
		
		/**
		 * 获取锚点模式
		 */
		public FMImageMarkerAnchorMode getAnchorMode() {
			return anchorMode;
		}
		
		/**
		 * 设置锚点模式
		 */
		public void setAnchorMode(FMImageMarkerAnchorMode anchorMode) {
			this.anchorMode = anchorMode;
		}
		
		/**
		 * 获取图片渲染模式值
		 */
		protected int getRenderModeValue() {
			return renderMode.getValue();
		}
		
		/**
		 * 获取锚点模式值
		 */
		protected int getAnchorModeValue() {
			return anchorMode.getValue();
		}
	}

}
