/*
 * Keeps favourites in a local xUtils SQLite database as InfoListEntity rows marked with mack "f".
 * insertCollection stamps the entity with the current time and that mark before saving it.
 * deleteCollection and isCollection match on infoid plus the mark. getInfoList reads all marked
 * rows on a worker thread and posts them to the handler with what 123. Every method uses the one
 * DbUtils opened in the constructor, so a favourite is found again only while all of them use the
 * same "f" mark.
 */
package com.eldero.android.product.components.base.favorite.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class FavoriteBlf
{
	private DbUtils db;
	private Handler handler;
	
	public FavoriteBlf(Activity activity, Handler handler)
	{		
		this.handler = handler;
		db = DbUtils.create(activity, "jmportal.db", 1, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	
	public void getInfoList(final int nowpage)
	{
		
		new Thread() {
			@Override
			public void run()
			{	
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				try
				{
					// Only rows carrying the favourite mark are read, with collectiontime in
					// descending order as the second orderBy argument asks.
					List<InfoListEntity> list = db.findAll(Selector.from(InfoListEntity.class).where("mack", "=", "f").orderBy("collectiontime", true));
					if(list != null && list.size() > 0)
					{
						// An empty or null result keeps the pre-built empty list, so the handler
						// gets a list rather than null here.
						infoList = (ArrayList<InfoListEntity>) list;
					}					
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}
			
				// The message is sent even after a DbException; it then carries the empty list.
				Message message = new Message();
				message.what = 123;
				message.obj = infoList;
				handler.sendMessage(message);
			}
		}.start();		
	}
	
	public void insertCollection(InfoListEntity infoEntity)
	{
		// The collection time is set before saving, so the row takes part in getInfoList's
		// ordering.
		infoEntity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
		infoEntity.setMack("f");
		try
		{
			db.save(infoEntity);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}
	
	public void deleteCollection(InfoListEntity infoEntity)
	{
		try
		{
			// Only the favourite-marked row for this infoid is removed; rows with the same infoid
			// and another mack value stay.
			db.delete(InfoListEntity.class, WhereBuilder.b("infoid", "=", infoEntity.getInfoId()).and("mack", "=", "f"));
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean isCollection(String infoid)
	{
		boolean isCollection = false;
		try
		{
			// Runs on the caller's thread, unlike getInfoList.
			InfoListEntity infoListEntity = db.findFirst(Selector.from(InfoListEntity.class).where("infoid", "=", infoid).and("mack","=","f"));
			if(infoListEntity != null)
			{
				isCollection = true;
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return isCollection;
	}
}
