/*
 * Holds one row of the card list, whose kind is chosen by infotype. Carousel rows (type 1) carry
 * infolist, while the other rows carry a single cardInfoEntity. Every row built by
 * CardInfoBlf.initList keeps its tag, whose orderid the fragment sends as the load-more cursor.
 */
package com.eldero.android.product.components.base.cardInfoList.model;

import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CardEntity implements Serializable{

	private int infotype; //1:滚动2:卡片3:单条4:尾条
	private CardTagEntity cardTagEntity;
	private InfoListEntity cardInfoEntity;
	private ArrayList<InfoListEntity> infolist;
	
	
	public int getInfotype() {
		return infotype;
	}
	public void setInfotype(int infotype) {
		this.infotype = infotype;
	}
	public CardTagEntity getCardTagEntity() {
		return cardTagEntity;
	}
	public void setCardTagEntity(CardTagEntity cardTagEntity) {
		this.cardTagEntity = cardTagEntity;
	}
	public InfoListEntity getCardInfoEntity() {
		return cardInfoEntity;
	}
	public void setCardInfoEntity(InfoListEntity cardInfoEntity) {
		this.cardInfoEntity = cardInfoEntity;
	}
	public ArrayList<InfoListEntity> getInfolist() {
		return infolist;
	}
	public void setInfolist(ArrayList<InfoListEntity> infolist) {
		this.infolist = infolist;
	}
	
}
