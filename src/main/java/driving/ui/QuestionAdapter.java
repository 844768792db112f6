/*
 * Adapter that shows QuestionGroup rows. setItems stores the list, records its size and triggers a
 * redraw. getView then reuses or creates a QuestionHeaderView and binds the group at that position
 * with a second argument of 0.
 */
package driving.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bridemex.driversedfreemium.R;

import java.util.ArrayList;

import views.QuestionHeaderView;
import data.QuestionGroup;

/**
 * Row count comes from itemCount, not from the ArrayAdapter's own list, which the constructor
 * leaves empty.
 */
public class QuestionAdapter extends ArrayAdapter {
   Context contexto;
   ArrayList items;
   private int itemCount;

   public QuestionAdapter(Activity activity) {
      super(activity, R.layout.row_question);
      this.contexto = activity;
   }

   @Override
   public int getCount() {
      return this.itemCount;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Rows are recycled as they are; the cast on the next line assumes every row view is a
      // QuestionHeaderView.
      if (convertView == null) {
         convertView = new QuestionHeaderView(this.contexto);
      }

      ((QuestionHeaderView)convertView).bind((QuestionGroup)this.items.get(position), 0);
      return convertView;
   }

   public void setItems(ArrayList items) {
      this.items = items;
      // A null list gives a count of 0, so getView is never asked for a row.
      if(items != null){
         this.itemCount = this.items.size();
      }else{
         this.itemCount = 0;
      }

      this.notifyDataSetChanged();
   }
}
