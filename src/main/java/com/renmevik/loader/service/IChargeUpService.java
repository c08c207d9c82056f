package com.renmevik.loader.service;

/**
 * Every method reports failure by returning null. Amounts are in fen for chargeUp, getChargeID and
 * getChargeIDByLinkid, but in yuan (the card's face value) for chargeUp4CardWap. Timestamps are
 * Beijing time, in either "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm tt" depending on the method.
 * getChargeIDByLinkid must be called before submitting, to obtain the unique linkID.
 */
public interface IChargeUpService {
	
	/**
     * @param mobile 手机号
     * @param flowNo 流水号
     * @param price 金额，单位人民币分
     * @param operator 运营商，
     *                      0 地方，1 中国移动，2 中国联通，3 中国电信，4 专用网关
     * @param productId 产品ID
     * @param productNum 产品数量
     * @param payType 支付方式，1 包月2 包量直接标记为0
     * @param timestamp 本机提交的时间戳，统一格式为yyyy-MM-dd HH:mm:ss,00:00:00 为北京时间北京时间 
     * @param digest 数字指纹
     * @return 若返回为null，表示失败。
     */
	public String chargeUp(String mobile, String flowNo, int price, int operator, int productId, int productNum, int payType, String timestamp, String digest);
	
	/**
     * 
     * @param mobile 手机号
     * @param physicalCardNo 实体卡号
     * @param physicalCardPwd 实体卡密
     * @param timestamp 统一格式：yyyy-MM-dd HH:mm tt
     * @param price 卡面额，单位人民币元
     * @param operator 运营商
     * @param payType 1 包月，2 包量
     * @param digest 数字指纹
     * @return 若返回为null，表示失败，否则是调用是否成功的xml文档。
     */
    public String chargeUp4CardWap(String mobile, String physicalCardNo, String physicalCardPwd, String timestamp, int price, int operator, int payType, String digest);
    
    /**
     * @param mobile 手机号
     * @param extraData 额外数据
     * @param price 金额，单位人民币分
     * @param operator 运营商，
     *                      0 地方，1 中国移动，2 中国联通，3 中国电信，4 专用网关
     * @param productId 产品ID
     * @param productNum 产品数量
     * @param payType 支付方式，1 包月2 包量直接标记为0
     * @param timestamp 本机提交的时间戳，统一格式为yyyy-MM-dd HH:mm:ss,00:00:00 为北京时间北京时间 
     * @return 若返回为null，表示失败。
     */
	public String getChargeID(String mobile, String extraData, int price, int operator, int productId, int productNum, int payType, String timestamp);
	
	/**
     * 获得确认ID，商家在提交前需要先调用此接口获得唯一的linkID。
     * @param mobile 手机号
     * @param extraData 额外数据
     * @param price 金额，单位人民币分
     * @param orderId 由商家提供，保证系统内的唯一性，32位，由字符和数字组成
     * @param digest 数字指纹
     * @return 若返回为null，表示失败，否则返回话付宝中的唯一ID，用此ID提交支付请求有效。
     */
    public String getChargeIDByLinkid(String mobile, String extraData, int price, int operator, int productId, int productNum, int payType, String orderId, String digest);
    
    /**
     * 对月基金直接一次包，分两步实现。
     * @param mobile 手机号
     * @param orderId 由商家提供，保证系统内的唯一性
     * @param extraData 额外数据
     * @param timestamp 本机提交的时间戳，统一格式为：yyyy-MM-dd HH:mm:ss,00:00:00 为北京时间
     * @return 若返回为null，表示失败，否则返回支付的URL地址。
     */
    public String monthlyPayment(String mobile, int price, int operator, int productId, int productNum, String orderId, String extraData, String timestamp);
    
    /**
     * @param mobile 充值手机号码
     * @param physicalCardNo 实体卡卡号
     * @param physicalCardPwd 实体卡卡密
     * @param timestamp 本机提交的时间戳，统一格式为yyyy-MM-dd HH:mm tt，指北京时间
     * @param digest 数字指纹
     * @return 若返回为null，表示失败，返回字符串：1表示成功，0表示失败
     */
    public String recharge(String mobile, int price, int operator, int productId, int productNum, String physicalCardNo, String physicalCardPwd, String timestamp, String digest);
}
