/*
 * Builds a one-line statistic from DataView records: the total of each record's GetValue,
 * formatted in the default locale's currency and placed after the localized Expense label, ending
 * in "; ".
 */
package com.alsabex.freesale.BUS;

import com.alsabex.DataView;
import com.alsabex.freesale.R;
import com.alsabex.freesale.context.WalletContext;

import java.text.NumberFormat;
import java.util.List;

public class StatisticHelper {
	public static String getStatistic(List<DataView> records) {
		String result = "";
		Double sum = 0.0;
		Double income = 0.0;
		Double expense = 0.0;
		for (int i = 0; i < records.size(); i++) {
			sum += records.get(i).GetValue() - records.get(i).GetValue2();
			income += records.get(i).GetValue2();
			expense += records.get(i).GetValue();
		}
		// An empty list gives a zero amount.
		result += WalletContext.getSysContext().getString(R.string.Expense)+" "+NumberFormat.getCurrencyInstance().format(expense)+"; ";

		return result;
	}
}
