package serverInterface.ott;

/**
 * Platform payment bridge. Results arrive through the listener arguments, never as return values.
 */
public interface OttPay {
	/**
	 * 退出游戏
	 */
	public void exitGame();
	
	/**
	 * 积分消费的方法
	 * @param productId			消费产品ID
	 * @param amount			消费的产品数量
	 * @param orderId			订单号
	 * @param prepayListener	返回结果
	 */
	public void consumeCoin(int productId, int amount, String orderId, OttConsumResultListener prepayListener);
	
	/**
	 * 支付方法
	 * @param productId 	支付的产品ID
	 * @param prepayListener 返回结果
	 */
	public void pay(int productId, OttPayResultListener prepayListener);
	
	/**
	 * 支付方法
	 * @param productId 	支付的产品ID
	 * @param prepayListener 返回结果
	 */
	public void pay(int productId, OttPayResultListenerImpl prepayListener);
	
	/**
	 * 查询支付积分
	 * @param queryListener 返回结果
	 */
	public void queryCoins(OttQueryResultListenerImpl queryListener);
}
