/*
 * Fixed capture settings behind a lazily created singleton: one picture, no all-angle capture,
 * liveness on with two motions, and a random first motion.
 */
package com.syrirex.face;

/**
 * 采集设置（默认值）
 */
public class AEFacePack {
	private static AEFacePack mInstance = null;

	public static AEFacePack getInstance(){
		if(mInstance == null)
			mInstance = new AEFacePack();
		return mInstance;
	}

	/** 需要采集的照片数 */
	public int getPictureNumber(){
		return 1;
	}

	/** 是否采集各个角度的照片 */
	public boolean isModelAllSide(){
		return false;
	}

	/** 是否关闭活体检测 */
	public boolean isAliveOff(){
		return false;
	}

	/** 活体动作数，最多6个 */
	public int getAliveMotions(){
		return 2;
	}

	/** 第一个活体动作，1-6为指定动作，其它值为随机 */
	public int getAliveFirstMotion(){
		return 0;
	}
}
