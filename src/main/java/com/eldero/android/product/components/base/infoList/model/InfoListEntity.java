/*
 * Maps one list entry to a row of the xUtils table info, keyed by the tid column. InfoListBlf
 * reads rows of it as the cached list, and the fragment uses topId, orderId and time from the last
 * row as paging cursors. isRead and isCollection are transient, so they never reach the table and
 * are filled in after loading, isRead from the read table by infoId. Being Serializable lets a
 * whole entry travel in an intent extra, as the fragment does under listEntity.
 */
package com.eldero.android.product.components.base.infoList.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "info")
public class InfoListEntity extends BaseEntity implements Serializable{
	/**
	 * Declared explicitly so Java serialization does not derive the version from the class shape.
	 */
	private static final long serialVersionUID = -5737070976028441031L;
	/**
	 * Row key stored in column tid; separate from infoId, which is the key into the read table.
	 */
	@Id(column = "tid")
	private int id;
	@Column(column = "infoid")
	private String infoId;                              //信息id
	/**
	 * Cached lists are selected by this column.
	 */
	@Column(column = "resourceid")
	private String resourceId;                          //资源id
	@Column(column = "resourcename")
	private String resName;                             //资源名称
	@Column(column = "tagid")
	private String tagid;
	@Column(column = "infotitle")
	private String infotitle;
	@Column(column = "titlesubtext")
	private String titleSubtext;
	@Column(column = "subtitle")
	private String subTilte;
	@Column(column = "imageurl")
	private String imageurl;
	@Column(column = "source")
	private String source;
	/**
	 * With orderType 2 the last entry's time is sent as the load-more cursor.
	 */
	@Column(column = "time")
	private String time;
	@Column(column = "sendtime")
	private String sendtime;
	@Column(column = "collectiontime")
	private String collectionTime;
	@Column(column = "url")
	private String url;
	@Column(column = "contenturl")
	private String contentUrl;
	@Column(column = "downurl")
	private String downUrl;
	/**
	 * Cached lists sort by topid descending; with orderType 1 the last entry's topId and orderId
	 * are sent, as strings, as the load-more cursor.
	 */
	@Column(column = "topid")
	private int topId;
	@Column(column = "orderid")
	private int orderId;	
	@Column(column = "poitype")
	private String poitype;                  //poi城市类型  
	@Column(column = "poiLocation")
	private String poiLocation;              //poi位置
	@Column(column = "address")
	private String address;                  //poi地址
	@Column(column = "infotype")
	private String infoType;
	@Column(column = "listtype")
	private String listType;
	@Column(column = "ztid")                 //专题id
	private String ztid; 
	@Column(column = "zname")                // 专题名称
	private String zname; 
	@Column(column = "commentnum")           // 评论个数
	private int commentnum;
	/**
	 * Cached lists only include rows whose mack is "c".
	 */
	@Column(column = "mack")
	private String mack;
	/**
	 * Not stored; set by InfoListBlf.getInfoList from the read table, or carried back by a detail
	 * result.
	 */
	@Transient
	private boolean isRead=false;   //是否已经阅读
	/**
	 * Not stored in the table, so it starts false on every loaded row.
	 */
	@Transient
	private boolean isCollection;   //是否收藏
	
	public String getInfoId() {
		return infoId;
	}
	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getResName() {
		return resName;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}
	public String getTagid() {
		return tagid;
	}
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	public String getInfotitle() {
		return infotitle;
	}
	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}
	public String getTitleSubtext() {
		return titleSubtext;
	}
	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
	}
	public String getSubTilte() {
		return subTilte;
	}
	public void setSubTilte(String subTilte) {
		this.subTilte = subTilte;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	
	public String getCollectionTime() {
		return collectionTime;
	}
	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	/**
	 * Read by the fragment and concatenated to a string for the paging request.
	 */
	public int getTopId() {
		return topId;
	}
	public void setTopId(int topId) {
		this.topId = topId;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	
	public String getPoitype() {
		return poitype;
	}
	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}
	public String getPoiLocation() {
		return poiLocation;
	}
	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getInfoType() {
		return infoType;
	}
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
	public String getListType() {
		return listType;
	}
	public void setListType(String listType) {
		this.listType = listType;
	}
	public String getZtid() {
		return ztid;
	}
	public void setZtid(String ztid) {
		this.ztid = ztid;
	}
	public String getZname() {
		return zname;
	}
	public void setZname(String zname) {
		this.zname = zname;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
	/**
	 * Checked by getResultData: only a read entry is persisted and swapped into the list.
	 */
	public boolean isRead() {
		return isRead;
	}
	/**
	 * Called for every cached row, so a row without a read record is explicitly false.
	 */
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public boolean isCollection() {
		return isCollection;
	}
	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	/**
	 * InfoListBlf's cache queries match this value against "c".
	 */
	public void setMack(String mack) {
		this.mack = mack;
	}
	public String getMack() {
		return mack;
	}
	

}
