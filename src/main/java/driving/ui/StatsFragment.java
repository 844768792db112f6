/*
 * Lists per-topic progress for the current permission. onCreateView inflates the tab.
 * onActivityCreated then loads the topics, writes them back, keeps them in the static stats field
 * and attaches a StatsAdapter to the list. Each row shows the topic title, a progress bar and an
 * icon looked up by drawable name.
 */
package driving.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridemex.driversedfreemium.R;
import com.bridemex.drivingtest.GlobalHelper;
import com.bridemex.drivingtest.ui.AppProgressBar;

import java.util.ArrayList;

import data.QuestionRepository;
import data.Topic;

public class StatsFragment extends Fragment {
   public static StatsFragment instance;
   /**
    * Static and replaced on every onActivityCreated, so it holds the list from the most recent
    * run.
    */
   public static ArrayList<Topic> stats;
   ListView listView;
   StatsAdapter adapter;

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      View v = getView();
      instance = this;

      stats = QuestionRepository.loadStats(GlobalHelper.permission);
      // The loaded list is saved again for the same permission before the adapter reads it.
      QuestionRepository.saveStats(GlobalHelper.permission, stats);

      listView =(ListView) v.findViewById(R.id.listaStats);

      adapter = new StatsAdapter(getActivity(), stats);
      listView.setAdapter(adapter);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.category_stats_tab, container, false);
      return view;
   }

   private class StatsAdapter extends BaseAdapter {
      private ArrayList<Topic> statsItems;
      private LayoutInflater inflater;

      public StatsAdapter(Context context, ArrayList<Topic> items) {
         inflater = (LayoutInflater) context
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         statsItems = items;
      }

      @Override
      public int getCount() {
         // A null list shows no rows instead of failing.
         return statsItems != null ? statsItems.size():0;
      }

      @Override
      public String getItem(int position) {
         // Always null; getView reads rows straight from statsItems.
         return null;
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {

         Topic item = statsItems.get(position);
         View vi= convertView;
         // A recycled row is refilled in place; a new row is inflated only when none is passed in.
         if (convertView == null)
            vi = inflater.inflate(R.layout.row_stat, null);
         TextView textoView = (TextView) vi.findViewById(R.id.statsTitle);
         ImageView imageView = (ImageView) vi.findViewById(R.id.stats_icon);
         AppProgressBar progress = (AppProgressBar) vi.findViewById(R.id.stats_progress);
         textoView.setText(item.title);
         // The cast truncates, so progress 72.9 shows as 72.
         progress.setProgress((int)item.progress);

         // icon resource name without the file extension

         String iconName = item.iconName;
         // Keeps the text before the first dot, so "signs.png" gives "signs". A name with no dot
         // makes indexOf return -1 and substring throw.
         int index = iconName.indexOf(".");
         String resName = iconName.substring(0, index);

         int id = getResources().getIdentifier(resName, "drawable", getActivity().getPackageName());
         // getIdentifier returns 0 when no drawable has that name. Clearing the image in that case
         // stops a recycled row from keeping its old icon.
         if (id != 0) {
            imageView.setImageResource(id);
         } else {
            imageView.setImageBitmap(null);
         }
         return vi;
      }
   }
}
