/*
 * Renders PersonalLoanEntity rows as list items with date, summary, period and balance, using the
 * same holder reuse and alternating grey and white backgrounds as the account history list. The
 * row ids are shared with that list: the summary goes into the business text view and the period
 * into the amount text view, so any layout passed in must supply those ids.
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

import com.eldero.android.product.components.payment.publicFunds.model.PersonalLoanEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.List;

public class LoanHistoryAdapter extends ArrayAdapter<PersonalLoanEntity>{

	//列表项布局
	private int textViewResourceId;

	public LoanHistoryAdapter(Context context, int textViewResourceId,
			List<PersonalLoanEntity> objects) {
		super(context, textViewResourceId, objects);

		// Kept so getView can inflate the row layout itself.
		this.textViewResourceId = textViewResourceId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PersonalLoanEntity loanAccountEntity = getItem(position);
		View view;		
		HistoryHolder historyHolder;
        if(convertView == null){  
            view = LayoutInflater.from(getContext()).inflate(textViewResourceId, null);  
            historyHolder=new HistoryHolder();  
            historyHolder.history_date = (TextView) view.findViewById(R.id.history_date);  
            // Loan fields are mapped onto the account-history ids: summary to history_business,
            // period to history_amount.
            historyHolder.history_summary = (TextView) view.findViewById(R.id.history_business);
            historyHolder.history_period = (TextView) view.findViewById(R.id.history_amount);
            historyHolder.history_amountcount = (TextView) view.findViewById(R.id.history_amountcount); 
            historyHolder.history_selection = (LinearLayout) view.findViewById(R.id.history_selection);
            view.setTag(historyHolder);    
        }else{  
        	view = convertView;  
        	// A recycled row comes back with its holder in the tag.
        	historyHolder=(HistoryHolder) view.getTag();    
        }  
		
        historyHolder.history_date.setText(loanAccountEntity.getHistory_date());
        historyHolder.history_summary.setText(loanAccountEntity.getHistory_summary());
        historyHolder.history_period.setText(loanAccountEntity.getHistory_period());
        historyHolder.history_amountcount.setText(loanAccountEntity.getHistory_amountcount());
        
        // Even positions are grey and odd ones white; both are set because a reused row keeps its
        // previous colour.
        if (position % 2 == 0) {
        	historyHolder.history_selection.setBackgroundColor(Color.parseColor("#cccccc"));
		}else{
			historyHolder.history_selection.setBackgroundColor(Color.WHITE);
		}
        // Only the summary is recoloured; this adapter never sets the period's colour, so it keeps
        // the layout's text colour.
        historyHolder.history_summary.setTextColor(Color.parseColor("#0099FF"));
		return view ;
	}
	
	 /**
	  * Caches one row's child views for reuse.
	  */
	 private class HistoryHolder{

        private TextView   history_date;
        private TextView   history_summary;
        private TextView   history_period;
        private TextView   history_amountcount;
        private LinearLayout history_selection;
    } 
}
