package com.syrirex.sdk;

public interface AEFaceAliveListener {
	/**
	 * 动作结果
	 * @param pose 当前动作（开始时为0）
	 * @param success true：动作通过（或开始检测），返回下一个要检测的动作；false：当前动作仍未完成
	 * @return 要检测的动作
	 */
	int onAlivePose(int pose, boolean success);

	/**
	 * 每一帧的检测值
	 * @param obj {@link AEFaceAlive#AEYE_Alive_DetectVIS} 传入的obj
	 */
	void onAliveFrame(int pose, double value, Object obj);

	/**
	 * 检测结束
	 * @param result 0成功，1失败，{@link AEFaceAlive#ERROR_PARAM} 参数错误
	 */
	int onAliveFinish(int result, Object obj);
}
