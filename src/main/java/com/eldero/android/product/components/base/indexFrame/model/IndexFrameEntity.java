/*
 * Maps one row of the channels table through xUtils annotations, with id as the key and each field
 * bound to a column of the same name. Every string field starts as an empty string and orderid as
 * 0, so a row built from partial JSON has no null in these fields. It is Serializable, so a
 * channel can be put into a Bundle or Intent as a Serializable extra.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "channels")
public class IndexFrameEntity extends BaseEntity implements Serializable {

    @Id(column = "id")
    private String id = "";
    @Column(column = "name")
    private String name = "";
    @Column(column = "type")
    private String type = "";// 栏目类型
    @Column(column = "coltype")
    private String coltype = "";
    @Column(column = "commontype")
    private String commontype = "";
    /**
     * The column name keeps its capital T, while IndexFrameParserJson reads the value from the
     * lowercase JSON key hudongtype.
     */
    @Column(column = "hudongType")
    private String hudongType = ""; // 互动的时候 是一个 站内   还是 外链
    @Column(column = "hudongUrl")
    private String hudongUrl = ""; // 互动的时候  外链地址
    @Column(column = "firstPic")
    public String firstPic = ""; //图标
    @Column(column = "islogin")
    private String islogin = ""; // 1 需要登录
    @Column(column = "bannerid")
    private String bannerid = "";
    @Column(column = "havenew")
    private String havenew = ""; // 新闻 类型的 是否有新闻
    @Column(column = "weibotype")
    private String weibotype = "";
    /**
     * Defaults to 0 when the JSON omits it; getChannelsList reads rows without sorting by it.
     */
    @Column(column = "orderid")
    private int orderid;

    /**
     * The accessors below store and return values as given, so a setter can still put null into a
     * field.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColtype() {
        return coltype;
    }

    public void setColtype(String coltype) {
        this.coltype = coltype;
    }

    public String getCommontype() {
        return commontype;
    }

    public void setCommontype(String commontype) {
        this.commontype = commontype;
    }

    public String getHudongType() {
        return hudongType;
    }

    public void setHudongType(String hudongType) {
        this.hudongType = hudongType;
    }

    public String getHudongUrl() {
        return hudongUrl;
    }

    public void setHudongUrl(String hudongUrl) {
        this.hudongUrl = hudongUrl;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getHavenew() {
        return havenew;
    }

    public void setHavenew(String havenew) {
        this.havenew = havenew;
    }

    public String getWeibotype() {
        return weibotype;
    }

    public void setWeibotype(String weibotype) {
        this.weibotype = weibotype;
    }



}
