/*
 * Turns a list of AccountQueryEntity rows into list-item views that show date, business summary,
 * amount and running balance. getView reuses a recycled row when the list supplies one, keeping
 * its child views in a holder stored as the view's tag so they are not looked up again, then binds
 * the row's text and alternates the background by position. The item layout id given to the
 * constructor is used to inflate new rows and must contain every id the holder looks up.
 */
package com.eldero.android.product.components.payment.publicFunds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.components.payment.publicFunds.model.AccountQueryEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.List;

public class AccountHistoryAdapter extends ArrayAdapter<AccountQueryEntity>{

	//列表项布局
	private int textViewResourceId;

	public AccountHistoryAdapter(Context context, int textViewResourceId,
			List<AccountQueryEntity> objects) {
		super(context, textViewResourceId, objects);

		// Stored separately because getView inflates this layout itself instead of relying on the
		// ArrayAdapter default view.
		this.textViewResourceId = textViewResourceId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AccountQueryEntity pfaEntity = getItem(position); 
		View view;		
		HistoryHolder historyHolder;
        if(convertView == null){  
            // A new row is inflated only when nothing is recycled; its child lookups are cached in
            // the holder tag so later binds skip findViewById.
            view = LayoutInflater.from(getContext()).inflate(textViewResourceId, null);  
            historyHolder=new HistoryHolder();  
            historyHolder.history_date = (TextView) view.findViewById(R.id.history_date);  
            historyHolder.history_business = (TextView) view.findViewById(R.id.history_business);
            historyHolder.history_amount = (TextView) view.findViewById(R.id.history_amount);
            historyHolder.history_amountcount = (TextView) view.findViewById(R.id.history_amountcount); 
            historyHolder.history_selection = (LinearLayout) view.findViewById(R.id.history_selection);
            view.setTag(historyHolder);    
        }else{  
        	view = convertView;  
        	// A recycled view carries the holder that was set when this adapter inflated it.
        	historyHolder=(HistoryHolder) view.getTag();    
        }  
		
        historyHolder.history_date.setText(pfaEntity.getHistory_date());
        historyHolder.history_business.setText(pfaEntity.getHistory_business());
        historyHolder.history_amount.setText(pfaEntity.getHistory_amount());
        historyHolder.history_amountcount.setText(pfaEntity.getHistory_amountcount());
        
        // Both branches set a colour because a recycled row keeps its old background: position 0
        // is grey, 1 white, 2 grey again.
        if (position % 2 == 0) {
        	historyHolder.history_selection.setBackgroundColor(Color.parseColor("#cccccc"));
		}else{
			historyHolder.history_selection.setBackgroundColor(Color.WHITE);
		}
        // Text colours are applied on every bind, not only when the row is inflated.
        historyHolder.history_business.setTextColor(Color.parseColor("#0099FF"));
        historyHolder.history_amount.setTextColor(Color.parseColor("#339999"));
		return view ;
	}
	
	 /**
	  * Holds the child views of one row so rebinding needs no lookups.
	  */
	 private class HistoryHolder{

        private TextView   history_date;
        private TextView   history_business;
        private TextView   history_amount;
        private TextView   history_amountcount;
        private LinearLayout history_selection;
    } 
}
