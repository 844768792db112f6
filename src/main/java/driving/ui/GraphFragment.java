/*
 * Shows the saved test results for the current permission as a line graph with three totals beside
 * it. onCreateView inflates the tab layout, and onActivityCreated runs after it. That method loads
 * the summary and turns each result into a DataPoint. It then passes the list to a new GraphView
 * added to the TestGraph container and fills the taken, passed and percent labels.
 */
package driving.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridemex.driversedfreemium.R;
import com.bridemex.drivingtest.GlobalHelper;

import java.util.ArrayList;

import data.QuestionRepository;
import data.TestResultItem;
import data.TestSummary;

public class GraphFragment extends Fragment {

   public GraphView graphView;
   public LinearLayout container;
   public ArrayList dataPoints = new ArrayList();
   /**
    * Points at the fragment whose onActivityCreated ran last.
    */
   public static GraphFragment instance;


   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      View v = getView();
      instance = this;

      container = (LinearLayout) v.findViewById(R.id.TestGraph);
      TestSummary summary =  QuestionRepository.loadSummary(GlobalHelper.permission);

      // dataPoints is set up when the fragment is constructed; it is emptied here so that a
      // re-created view does not draw the points twice.
      dataPoints.clear();
      for(int index = 0; index < summary.results.size(); index++){
         TestResultItem item = summary.results.get(index);
         DataPoint dataPoint = new DataPoint(item.value);
         dataPoints.add(dataPoint);
      }

      // The dialog does not stop the method: an empty GraphView is still built and the totals are
      // still filled.
      if(summary.results.size() == 0){
         GlobalHelper.showDialog(getContext(), getString(R.string.attention), getString(R.string.no_progress), getString(R.string.ok));
      }

      // Empty title, zero test count and interactive on; GraphView keeps this same list object
      // rather than a copy.
      graphView = new GraphView(getActivity(), dataPoints, "", 0, true);
      // The percent label below uses one decimal place, so 66.666 prints as 66.7%.
      container.addView(graphView);

      ((TextView) v.findViewById(R.id.lbl_test_taken)).setText(String.valueOf(summary.testsTaken));
      ((TextView) v.findViewById(R.id.lbl_test_passed)).setText(String.valueOf(summary.testsPassed));
      ((TextView) v.findViewById(R.id.lbl_percent_passed)).setText(String.format("%.1f%%", summary.percentPassed));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.graph_stats_tab, container, false);
      return view;
   }

}
