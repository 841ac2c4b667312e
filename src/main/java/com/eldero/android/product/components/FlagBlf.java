/*
 * Keeps one flag string for each id and type pair in a database through xUtils DbUtils, so callers
 * can tell whether a flag they received differs from the stored one. isSame1 reads the stored
 * value with queryFlag, then saves, updates or leaves the row as it is.
 */
package com.eldero.android.product.components;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * 标志位业务处理类
 *
 */
public class FlagBlf {

	private DbUtils db;

	public FlagBlf(Context context,DbUtils db){
		this.db = db;
	}

	/**
	 * 查询标志位
	 * @param id
	 * @param type
	 * @return 库中保存的标志位，没有时为空字符串
	 */
	public String queryFlag(String id,String type){
		// An empty string stands both for a missing row and for a database error.
		String flag = "";
		try {
			FlagEntity flagEntity = db.findFirst(Selector.from(FlagEntity.class).where("id", "=", id).and("type", "=", type));
			if(flagEntity != null){
				flag = flagEntity.getFlag();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 对比设置标志位
	 * @param id
	 * @param type
	 * @param newflag
	 * @return 标志位是否一样
	 */
	public boolean isSame1(String id,String type,String newflag) {
		boolean isSame = true;//标志位是否一样。
		FlagEntity newflagEntity = new FlagEntity();
		newflagEntity.setId(id);
		newflagEntity.setType(type);
		newflagEntity.setFlag(newflag);
		try {
			String oldflag = queryFlag(id, type);//保存库中的标志位

			// An empty result, whether there is no row or the read failed, saves a new row and
			// reports a change.
			if(oldflag == null || "".equals(oldflag)){//为空，保存该id和type的标志位信息
				isSame = false;//不一样 false
				db.save(newflagEntity);
			}else{
				// For example, stored "5" against new "5" returns true and writes nothing; new "6"
				// rewrites the row and returns false.
				if(oldflag != null && newflag.equals(oldflag)){//相同
					isSame = true;
				}else{
					isSame = false;
					//不同（id和type相同，但标志位不同）
					//用新的标志位更新原来的记录
					db.update(newflagEntity,
							WhereBuilder.b("id","=",id).and("type", "=", type));

				}
			}

		} catch (DbException e) {
			// A save or update error is only logged, and the returned value still reports the
			// comparison.
			e.printStackTrace();
		}
		return isSame;
	}
}
