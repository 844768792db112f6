/*
 * Draws the score history as a line chart built through ChartFactory and can overlay selection
 * markers on it. The constructor stores the points and their count, then createChart builds node
 * data from them and styles the chart and its two series. It also registers this view as the
 * chart's data source and draw listener. onDraw renders the chart over the whole view; when
 * interactive, it then draws either a crosshair or a shaded range from xPositions and yPositions.
 * Every touch event is reported as consumed.
 */
package driving.ui;

import series.GraphSeries;
import series.SeriesDefaults;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bridemex.driversedfreemium.R;
import com.bridemex.drivingtest.GlobalHelper;

import events.GraphDataSource;
import events.GraphDrawListener;
import events.GraphSelectionListener;
import events.GraphTouchListener;

import plots.GraphModel;
import plots.GraphPlot;

import renderers.ChartRenderer;

import java.util.ArrayList;

import nodes.GraphBuilder;
import nodes.GraphNode;
import nodes.GraphNodeList;

import styles.ColorStyle;

import shapes.EllipseShape;
import shapes.FontStyle;
import shapes.RectBounds;

import charts.ChartData;
import charts.ChartFactory;
import charts.ChartView;

public class GraphView extends View implements GraphDataSource, GraphDrawListener {
   Handler handler;
   /**
    * Gates the overlay in onDraw; when false, neither showSelection nor showRange draws anything.
    */
   public boolean interactive;
   /**
    * Number of points plotted; it stays 0 when the list is null, so buildChartData adds nothing.
    */
   public int count;
   /**
    * Passed to chart.draw and cleared after each draw, so any value set here affects one frame
    * only.
    */
   private PointF touchPoint;
   ChartView chart;
   ChartData drawContext;
   public float progress = 0f;
   ArrayList dataPoints;
   /**
    * Only names the node list; the chart's visible heading is taken from resources in createChart.
    */
   public String title;
   public int testCount;
   public boolean showSelection;
   public boolean showRange;
   public int[] selectedIndexes;

   /**
    * Pixel coordinates: index 0 is the crosshair or the range's first edge, and index 1 is the
    * range's second edge.
    */
   public int xPositions[] = new int[2];
   public int yPositions[] = new int[2];


   /**
    * Listener changes are ignored; the view keeps no listener of either kind.
    */
   @Override
   public void onSelectionListenerChanged(GraphSelectionListener listener) {

   }

   @Override
   public void onTouchListenerChanged(GraphTouchListener listener) {

   }

   /**
    * x is the list index and y the stored score, so scores 20 and 27 become points (0, 20) and (1,
    * 27). count must not exceed dataPoints.size().
    */
   private GraphNode buildChartData() {
      GraphNodeList nodeList = new GraphNodeList(title);
      for (int i = 0; i < count; i++) {
         nodeList.addPoint(i, ((DataPoint)dataPoints.get(i)).value);
      }
      Log.d("NODES", count + "");
      GraphBuilder data = new GraphBuilder();
      data.setNodes(nodeList);
      return data;
   }

   private ChartView createChart(Context context) {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      // Sizes follow the user's font scale: 14sp here, 18sp for axis labels.
      FontStyle mainFont = new FontStyle("Arial", Typeface.NORMAL, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, displayMetrics));
      FontStyle labelFont = new FontStyle("Arial", Typeface.NORMAL, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, displayMetrics));
      // Line width is 2sp and marker diameter 6sp, converted to pixels.
      float default_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2.0f, displayMetrics);
      float point_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6.0f, displayMetrics);
      ColorStyle axisColor = new ColorStyle(0);
      ColorStyle textColor = new ColorStyle(Color.WHITE);
      GraphNode data = buildChartData();
      // This local shadows the title field set in the constructor.
      String title = context.getString(R.string.title_graph_test);

      // An empty resource string falls back to the permission text.
      if(title == null || title.length() == 0)
         title = GlobalHelper.getPermissionText();

      String xAxisName = context.getString(R.string.tests_done);
      String yAxisName = context.getString(R.string.graph_y_name);

      ChartView defaultChart = ChartFactory.create(title,
            xAxisName,
            yAxisName,
            data,
            GraphModel.DEFAULT_TYPE,
            false,
            true,
            false);

      defaultChart.setLegendEnabled(false);
      // The same axisColor is applied to the title, axes, ticks and tick labels.
      defaultChart.setTitleColor(axisColor);
      defaultChart.getAxisStyle().setTextColor(textColor);
      defaultChart.getAxisStyle().setTextFont(labelFont);

      GraphPlot plot = defaultChart.getPlot();
      plot.setAxisColor(axisColor);
      plot.setTickColor(axisColor);
      plot.setLabelColor(axisColor);


      // Do not show any grid in the default chart
      plot.setShowXGrid(false);
      plot.setShowYGrid(false);

      Paint fillPaint = new Paint();
      Paint drawPaint = new Paint();
      // Both gradient stops are the same color, so the shader paints one flat color for both fill
      // and stroke.
      Shader gradient = new LinearGradient(0, 0, 200, 200, 0x800000A0, 0x800000A0, Shader.TileMode.CLAMP);

      fillPaint.setShader(gradient);
      drawPaint.setShader(gradient);
      ChartRenderer render = new ChartRenderer(fillPaint, drawPaint, true);
      render.setSeriesVisible(0, true);
      render.setAntiAlias(true);
      // The ellipse is offset by half its size so it is centred on each point: a 12-pixel marker
      // spans -6 to 6 on both axes.
      render.setPointShape(0, new EllipseShape(-point_size / 2, -point_size / 2, point_size, point_size));
      render.setStrokeWidth(0, default_width);
      render.setSeriesColor(0, new ColorStyle(Color.LTGRAY));
      plot.setRenderer(render);

      // The first series is hidden with zero stroke width and point size; only its fonts and
      // colors are set.
      GraphSeries s0 = plot.getSeries();
      s0.setVisible(false);
      s0.setFillColor(textColor);
      s0.setStrokeColor(textColor);
      s0.setLabelColor(textColor);
      s0.setStrokeWidth(0);
      s0.setPointSize(0);
      s0.setLabelFont(mainFont);
      s0.setValueFont(mainFont);

      // The second series stays visible, with white fill, stroke and labels.
      GraphSeries s1 = plot.getSecondSeries();
      s1.setFillColor(textColor);
      s1.setLabelColor(textColor);
      s1.setStrokeColor(textColor);
      // Shifts the value labels by valueLabelOffset (30) vertically, clear of the points.
      s1.setOffset(0.0, GraphConstants.valueLabelOffset);
      s1.setLabelFont(mainFont);
      s1.setValueFont(mainFont);
      s1.setStyle(SeriesDefaults.defaultStyle());

      return defaultChart;
   }

   public GraphView(Context context, ArrayList data, String aTitle, int testCount, boolean interactive) {
      super(context);
      handler = new Handler();

      drawContext = null;
      selectedIndexes = new int[2];

      drawContext = new ChartData();
      this.interactive = interactive;

      title = aTitle;
      dataPoints = data;
      this.testCount = testCount;
      progress = 0f;
      if(dataPoints != null)
         count = dataPoints.size();

      // Must run after dataPoints, count and title are set, because buildChartData reads all
      // three.
      chart = createChart(context);
      chart.setDataSource(this);
      chart.setDrawListener(this);
   }


   public void drawChart(Canvas canvas) {

      RectBounds bounds = new RectBounds(0, 0, getWidth(), getHeight());
      // Bounds cover the whole view, from (0, 0) to its current width and height.
      chart.draw(canvas, bounds, touchPoint, drawContext);
      touchPoint = null;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      // draw chart
      drawChart(canvas);

      // draw selection
      if (interactive) {
         Paint paint;
         // Crosshair mode wins over range mode. Each line is drawn twice one pixel apart, which
         // gives a two-pixel-wide line with the default hairline paint.
         if (showSelection) {
            Paint rectPaint = new Paint();
            rectPaint.setColor(0xA00000FF);
            canvas.drawLine(xPositions[0], 0, xPositions[0], canvas.getHeight(), rectPaint);
            canvas.drawLine(xPositions[0] + 1, 0, xPositions[0] + 1, canvas.getHeight(), rectPaint);
            canvas.drawLine(0, yPositions[0], canvas.getWidth(), yPositions[0], rectPaint);
            canvas.drawLine(0, yPositions[0] + 1, canvas.getWidth(), yPositions[0] + 1, rectPaint);
         } else if (showRange) {
            // Range mode draws a translucent band between the two x positions and doubles its
            // white edges the same way. It also puts a dot of radius 6 on each edge at that edge's
            // y.
            Paint rectPaint = new Paint();
            paint = new Paint();
            rectPaint.setColor(Color.WHITE);
            paint.setColor(0x200000FF);
            canvas.drawRect(xPositions[0], 0, xPositions[1], canvas.getHeight(), paint);

            canvas.drawLine(xPositions[0], 0, xPositions[0], canvas.getHeight(), rectPaint);
            canvas.drawLine(xPositions[0] + 1, 0, xPositions[0] + 1, canvas.getHeight(), rectPaint);
            canvas.drawCircle(xPositions[0] + 1, yPositions[0], 6, rectPaint);
            canvas.drawLine(xPositions[1], 0, xPositions[1], canvas.getHeight(), rectPaint);
            canvas.drawLine(xPositions[1] + 1, 0, xPositions[1] + 1, canvas.getHeight(), rectPaint);
            canvas.drawCircle(xPositions[1] + 1, yPositions[1], 6, rectPaint);
         }
      }
   }


   @Override
   public boolean onTouchEvent(MotionEvent event) {
      super.onTouchEvent(event);
      // Returning true, even for ACTION_DOWN, keeps the rest of each gesture coming to this view.
      return true;
   }
}
