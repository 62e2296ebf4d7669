/*
 * Holds the parsed result of an order-detail request. The JSON keys map onto the public fields of
 * the nested static classes by name, so fastjson can fill them without setters. The outer object
 * wraps one response entity plus a type marker that the response does not supply; OrderHttp sets
 * it after parsing and posts the object as a sticky event. Every value is kept as a string,
 * including prices, counts, times and status codes, and each toString joins the fields into text
 * for log output.
 */
package plugin.kuaigouweb.event;

import java.util.List;

/**
 * 卖家订单详情结果
 */
public class SellerOrderDetailEvent {
    /**
     * Stays null when there was no network, the request failed or the body could not be parsed,
     * because OrderHttp then posts an event with only type set. Receivers must check this field
     * before reading any order data.
     */
    public QuickBaseResponseEntity QuickBaseResponse;
    /**
     * 描述：区别是卖家订单详情接口还是买家订单详情接口
     */
    public String type;


    /**
     * Nested objects print through their own toString, so logging the outer event shows the whole
     * response, including every goods entry.
     */
    @Override
    public String toString() {
        return "SellerOrderDetailEvent{" +
                "QuickBaseResponse=" + QuickBaseResponse +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Field names follow the response keys as they are spelled, such as dstributionType and
     * is_peihuo, because fastjson binds JSON keys to these public fields by name.
     */
    public static class QuickBaseResponseEntity {
        /**
         * 1:成功,其他失败
         */
        public String code;
        public String desc;
        public String orderId;
        public String orderCode;
        /**
         * 订单状态 2 待支付 1 已支付（1-也是待发货） 4 已发货待确认 7 确认收货完成(已完成) 8 取消(已取消)
         */
        public String status;
        /**
         * 配送类型: 1免费送货 11 同城送货   2上门自提   9二次配送  7线下配送
         */
        public String dstributionType;
        /**
         * b2c 标记  1：b2c订单 2：c2c非b2c订单 3：好挪挪订单
         */
        public String is_b2c;
        /**
         * 是否配货代码：2为配货展示确认收货按钮（卖家全部发货后变为2） 1为配货不用展示确认收货 3 配货中
         */
        public String is_peihuo;
        /**
         * 运单号
         */
        public String express_number;
        public String dealTime;
        public String payTime;
        public String createTime;
        /**
         * 发货时间
         */
        public String sendTime;
        /**
         * 订单完成时间
         */
        public String completeTime;
        /**
         * A string as received, so any sum or comparison needs parsing first, for example "12.50"
         * to a decimal.
         */
        public String totalPrice;
        public String remark;
        public String sellerName;
        public String sellerMobile;

        /**
         * Filled only if the response carries these keys; otherwise they stay null and toString
         * prints "null" for them.
         */
        public String bid;
        public String uid;
        public String consigneeName;
        public String consigneeMobile;
        public String consigneeAddress;
        public String consigneeExtraMessage;
        /**
         * 商品信息，多个
         */
        public List<GoodInfoListEntity> goodInfoList;

        @Override
        public String toString() {
            return "QuickBaseResponseEntity{" +
                    "code='" + code + '\'' +
                    ", desc='" + desc + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderCode='" + orderCode + '\'' +
                    ", status='" + status + '\'' +
                    ", dstributionType='" + dstributionType + '\'' +
                    ", is_b2c='" + is_b2c + '\'' +
                    ", is_peihuo='" + is_peihuo + '\'' +
                    ", express_number='" + express_number + '\'' +
                    ", dealTime='" + dealTime + '\'' +
                    ", payTime='" + payTime + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", sendTime='" + sendTime + '\'' +
                    ", completeTime='" + completeTime + '\'' +
                    ", totalPrice='" + totalPrice + '\'' +
                    ", remark='" + remark + '\'' +
                    ", sellerName='" + sellerName + '\'' +
                    ", sellerMobile='" + sellerMobile + '\'' +
                    ", bid='" + bid + '\'' +
                    ", uid='" + uid + '\'' +
                    ", consigneeName='" + consigneeName + '\'' +
                    ", consigneeMobile='" + consigneeMobile + '\'' +
                    ", consigneeAddress='" + consigneeAddress + '\'' +
                    ", consigneeExtraMessage='" + consigneeExtraMessage + '\'' +
                    ", goodInfoList=" + goodInfoList +
                    '}';
        }

        /**
         * One goods line of the order. Because num and price are strings, a line total such as "3"
         * times "4.00" needs both values parsed first.
         */
        public static class GoodInfoListEntity {
            public String goodId;
            public String goodTopicName;
            public String goodName;
            public String orignalPrice;
            public String price;
            public String imgUrl;
            public String unit;
            public String num;

            @Override
            public String toString() {
                return "GoodInfoListEntity{" +
                        "goodId='" + goodId + '\'' +
                        ", goodTopicName='" + goodTopicName + '\'' +
                        ", goodName='" + goodName + '\'' +
                        ", orignalPrice='" + orignalPrice + '\'' +
                        ", price='" + price + '\'' +
                        ", imgUrl='" + imgUrl + '\'' +
                        ", unit='" + unit + '\'' +
                        ", num='" + num + '\'' +
                        '}';
            }
        }
    }
}
