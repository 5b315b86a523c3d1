/*
 * Runs the rider's main map screen. It locates the device with a Baidu LocationClient and shows
 * the map, nearby car markers and the rider's own marker. The rider picks a start, a destination
 * and a time, then places, waits on, cancels or pays for an order. Requests go out through the
 * SimpleSocket singleton, and results come back as Message objects to the handler field, which
 * ResultAndHttpUtil, TimeDengDai and RidingTime receive in onCreate. The handler's switch on
 * msg.what moves the screen between states, kept mostly as the title text in centerText: '专车',
 * '等待接单', '等待接驾' and '行程中'. Route-planning and reverse-geocoding callbacks fill
 * BlueApp.startSearch and BlueApp.endSearch and feed getMoney; an update check downloads an APK,
 * compares its signatures with the installed package and opens the system installer.
 */
package com.welvaza.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.entity.Car;
import com.welvaza.entity.Cost;
import com.welvaza.entity.Driver;
import com.welvaza.entity.HistoryIndent;
import com.welvaza.entity.Search;
import com.welvaza.entity.Travel;
import com.welvaza.entity.User;
import com.welvaza.entity.Version;
import com.welvaza.util.CommAction;
import com.welvaza.util.DateTimePickDialogUtil;
import com.welvaza.util.DriverLocThread;
import com.welvaza.util.GpsDistance;
import com.welvaza.util.MyHandler;
import com.welvaza.util.RequestType;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.RidingTime;
import com.welvaza.util.SharedPreferencesUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.TimeDengDai;
import com.welvaza.util.TimeThread;
import com.welvaza.util.What;
import com.welvaza.view.TitleView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity {

    public int wait;
    private Chronometer chronometer;
    /**
     * Time in milliseconds of the last order request sent from the '用车' button. A new request goes
     * out only when more than 5000 ms have passed, so a second tap 3 s after the first sends
     * nothing.
     */
    long historyTime = 0;

    private EditText ethint;

    /**
     * onStart asks for nearby taxis only while this is true. It becomes false once an order is
     * placed (SENDORDER_OK) or a waiting order is restored (DACHE_OK state 1), so car markers stop
     * reappearing while the rider waits.
     */
    private boolean isShowTaxi = true;
    /**
     * Holds the car markers drawn by GETCAR_OK, which adds them only while the title is '专车'. The
     * clearing loops call remove() on each marker, which takes it off the map but leaves it in
     * this list, so later loops visit it again.
     */
    public List<Marker> markers = new ArrayList<Marker>();
    /**
     * carMarker is created on the first GETCARLOTION_OK and then only moved. myMarker is removed
     * and re-added on every location fix, so at most one own-position marker is on the map.
     */
    private Marker marker, startMarker, carMarker, myMarker;
    /**
     * Starts at level 17 and is refreshed on every map touch. Because of this, each recentring
     * (location fix, car update, back-to-me button) keeps the zoom level the rider last set by
     * hand.
     */
    private float zoom = 17.0F;
    /**
     * Static, so other classes can read it. It is set to System.currentTimeMillis() just before a
     * new TimeDengDai is built with that value. It is set to 0 when a driver is found, when the
     * wait count runs out, when the order is cancelled, when messages are opened, and in
     * onDestroy.
     */
    public static long threadtime = 1;
    /**
     * Estimated fare, taken from Cost.getTital in MONEY_OK. A value of 0 means no estimate: the
     * fare-breakdown popup stays closed and the '用车' branch sends no order.
     */
    public static double money = 0.0;
    public static int uid;
    private ImageView back, ivCenter;
    private LinearLayout jishi, llPopup, mainPayKuang, mainPayKuangfinish, chengche, chengche1, xingcheng, xingchengzhong, zhifu;
    private long lDate;
    private String time_order;
    private LinearLayout biankuang;
    public int secondsClient;
    private Button MainPay, MainPayfinish, hujiao, querenzhifu;
    private View main_ll;
    private View mMenuView;
    private RelativeLayout chufadi, mujidi, di, di1, main, dengdaijiejia, yongcheshijian, xinxi;
    /**
     * Cancel type used by the re-order dialog that the cancel flow opens. It starts at 1 and
     * becomes 2 once UID_OK reports that a driver has taken the order; it is never set back to 1
     * here.
     */
    private int state = 1;
    /**
     * Lets the first location fix fill BlueApp.startSearch exactly once. Later starts come from
     * map drags, search results or the back-to-me button instead.
     */
    private boolean showstartMarker = true;
    private NumberPicker numPicker;
    private TextView start1, Zqbj, Zshifukuan, Zyuancheng, Zyejian, Zyouhuiquan, Zdisu;
    private TextView stop1, julichengche, qvxiaoyueche, dengdaishijian, xingming, cheliang, feiyong, carfee, gongli, centerText;
    private TextView qibujia, lichengfei, shichangfei, fenzhong, yuanchengfei, yejianfei, Zzongchefei, Zlicheng, Zchichang;
    private TextView ends, starts;
    public MapView mMapView;
    private BaiduMap baiduMap;
    private ImageView phone, iv, mybacklocation, close, chufa, jieshu, mBackBtn, zhongxindian;
    private TextView tvdizhi, tvMoney;
    public static String dizhi;
    private TimePicker timePicker;
    private SharedPreferencesUtil shareUtils;
    /**
     * Name of the app-private file that writeFiles overwrites with the accepted driver's name,
     * plate, phone, rating and uid joined by commas.
     */
    public static final String FILENAME = "driverinfo.txt";
    private static int rFenzhong, xiaoshi;
    private String startAddressName;
    public static String dingdan;
    private String path;
    private TitleView title;
    private Thread TimeWaitThread;
    private String citycode;
    private String cityId;
    private LocationClient client;
    public LocationClient mLocationClient = null;
    private BDLocation mylocation;
    private PoiSearch poiSearch;
    private EditText shijian;
    private int tarnum;
    private String userName;
    private String userPwd;
    private String message1;
    private long xitong;
    private double start_lat, start_lng, end_lat, end_lng;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * While true, each location fix also passes lat and lng to GpsDistance.getDistance. It is set
     * when a trip starts (ROUTESTART_OK) or when a trip state is restored (DACHE_OK states 7 and
     * 9).
     */
    private boolean isReceOrderRun = false;
    /**
     * Count of DENG_OK messages since the last reset. DENG_OK compares it with secondsClient, and
     * the cancel dialog's negative button reads it to decide whether a timeout has just happened.
     */
    int s = 0;
    /**
     * Cleared by the first fix with non-zero coordinates, so the map is centred, the gestures are
     * set up and the update check runs only once per activity.
     */
    private boolean flag = true;
    /**
     * True while the cancel confirmation is open. DENG_OK then skips its own '暂无车辆接单' dialog, so
     * the two questions never stack; the confirmation's buttons take over that prompt.
     */
    private boolean isdialog = false;
    private boolean isoncl = true;

    private PopupWindow popupWindow;
    private ImageView star1, star2, star3, star4, star5;

    /**
     * The map SDK is initialised before setContentView inflates the layout that contains the
     * MapView, which the SDK needs set up first. Every result channel (ResultAndHttpUtil,
     * TimeDengDai, RidingTime) is pointed at this activity's handler. All click targets share the
     * single clickLis switch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("oncreate_main", "oncreate_main");
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        // Results posted through ResultAndHttpUtil arrive in this activity's handler. onStart
        // assigns the field again each time the screen comes back into view.
        ResultAndHttpUtil.handler = handler;
        title = findViewById(R.id.view);
        userName = getIntent().getStringExtra("userName");
        userPwd = getIntent().getStringExtra("userPwd");
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);
        BDLocationListener listener = new MyLocationListener();
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener is registered here, but fixes only begin once myLocationClick sets the
        // options and calls start().
        mLocationClient.registerLocationListener(listener);
        mMapView = findViewById(R.id.bmapView);
        // 隐藏地图的第二个子视图（图标或缩放控件）
        View child = mMapView.getChildAt(1);
        // The child is hidden only when it is an ImageView or ZoomControls, so a map view with a
        // different child at index 1 is left as it is.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        iv = findViewById(R.id.title_left);
        MainPay = findViewById(R.id.main_pay);
        mainPayKuang = findViewById(R.id.main_pay_kuang);
        MainPayfinish = findViewById(R.id.main_pay_finish);
        mainPayKuangfinish = findViewById(R.id.main_pay_kuang_finish);
        mBackBtn = findViewById(R.id.back_main_image);
        PayDetail = findViewById(R.id.pay_detail);
        Zzongchefei = findViewById(R.id.zhifumingxi_zongchefei);
        Zshifukuan = findViewById(R.id.zhifumingxi_shifukuan);
        Zqbj = findViewById(R.id.zhifumingxi_qbj);
        Zlicheng = findViewById(R.id.zhifumingxi_lichengfei);
        ivCenter = findViewById(R.id.iv_center);
        Zyuancheng = findViewById(R.id.zhifumingxi_yuanchengfei);
        Zyejian = findViewById(R.id.zhifumingxi_yejianfei);
        Zyouhuiquan = findViewById(R.id.zhifumingxi_youhuiquan);
        Zchichang = findViewById(R.id.zhifumingxi_shichangfei);
        client = new LocationClient(this);
        hujiao = findViewById(R.id.main_hujiao);
        llPopup = findViewById(R.id.main_popup);
        jishi = findViewById(R.id.main_wait_time);
        biankuang = findViewById(R.id.main_wait_time_biankuang);
        phone = findViewById(R.id.main_phone_iv);
        xingming = findViewById(R.id.main_xingming);
        cheliang = findViewById(R.id.main_cheliag);
        dengdaijiejia = findViewById(R.id.main_rece_order);
        xinxi = findViewById(R.id.main_rece_order);
        centerText = findViewById(R.id.title_center);
        xingchengzhong = findViewById(R.id.main_xingchengzhong);
        xingcheng = findViewById(R.id.main_xingcheng);
        qvxiaoyueche = findViewById(R.id.title_right);
        gongli = findViewById(R.id.main_gongli);
        main = findViewById(R.id.main_main);
        dengdaishijian = findViewById(R.id.main_dengdaishijian);
        di = findViewById(R.id.main_di);
        chufadi = findViewById(R.id.main_chufadi);
        mujidi = findViewById(R.id.main_mujidi);
        close = findViewById(R.id.main_close);
        di1 = findViewById(R.id.main_di1);
        yongcheshijian = findViewById(R.id.main_yongcheshijian);
        julichengche = findViewById(R.id.main_julichengche);
        chengche = findViewById(R.id.main_chengche);
        chengche1 = findViewById(R.id.main_chengche1);
        mybacklocation = findViewById(R.id.main_back_mylocation);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view1 = layoutInflater.inflate(R.layout.layout_search, null);
        ethint = view1.findViewById(R.id.ed_xiao);
        TimeDengDai.handler = handler;
        baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Each touch copies the current zoom into zoom, so later setMapStatus and animateMapStatus
        // calls rebuild the status at the rider's own level instead of the initial 17.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                zoom = baiduMap.getMapStatus().zoom;
            }
        });

        RidingTime.handler = handler;
        title.setLeftOnclickListener(clickLis);
        hujiao.setOnClickListener(clickLis);

        shijian = findViewById(R.id.main_shijian);
        main_ll = findViewById(R.id.main_ll);
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        mLayoutInflater.inflate(R.layout.common_datetime, null);
        MainPay.setOnClickListener(clickLis);
        MainPayfinish.setOnClickListener(clickLis);
        mBackBtn.setOnClickListener(clickLis);
        phone.setOnClickListener(clickLis);
        title.setRightOnClickListener(clickLis);
        qvxiaoyueche.setOnClickListener(clickLis);
        main.setOnClickListener(clickLis);
        di.setOnClickListener(clickLis);
        mujidi.setOnClickListener(clickLis);
        chufadi.setOnClickListener(clickLis);
        close.setOnClickListener(clickLis);
        di1.setOnClickListener(clickLis);
        mybacklocation.setOnClickListener(clickLis);
        yongcheshijian.setOnClickListener(clickLis);
        PayDetail.setOnClickListener(clickLis);

        /**
         * POI检索
         */
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        start1 = findViewById(R.id.popup_start);
        stop1 = findViewById(R.id.popup_stop);
        tvMoney = findViewById(R.id.popup_money);
        // Strings are immutable, so these static copies keep the text the popup had at creation;
        // later setText calls on start1 and stop1 do not change them.
        SimpleSocket.starts = (String) start1.getText();
        SimpleSocket.ends = (String) stop1.getText();
        // Starts periodic location updates right away; the view argument is not read by
        // myLocationClick.
        myLocationClick(mMapView);
        qvxiaoyueche.setVisibility(View.GONE);

        /**
         * 路线规划检索
         */
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listenerdrive);

        // Every finished drag or zoom triggers a reverse geocode of the map centre, which can
        // rename the start point through ggcr.
        baiduMap.setOnMapStatusChangeListener(yidong);
        hujiao.setEnabled(true);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date curDate = new Date(System.currentTimeMillis());
        String initDateTime = formatter.format(curDate);
        Log.i("hhhh", "======获取系统当前时间=======" + initDateTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(curDate);
        try {
            // Formatting the time as yyyy-MM-dd HH:mm:ss and parsing it back drops the
            // milliseconds, so xitong holds whole epoch seconds: a clock reading of 12:00:00.750
            // becomes the seconds value for 12:00:00.
            xitong = format.parse(dateStr).getTime() / 1000;
            Log.i("hhhh", "======获取系统当前时间xitong=======" + xitong);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(BlueApp.getAppContext());
        String[] userName_Pwd = sharedPreferencesUtil.getUserNamePassword();
        // Auto-login runs only when both stored values are present; a missing name or password
        // leaves the rider logged out until LoginActivity is used.
        if (userName_Pwd[0] != null && userName_Pwd[1] != null) {
            Login(userName_Pwd[0], userName_Pwd[1]);
        }

    }

    /**
     * Sends the credentials through the SimpleSocket singleton. An IOException is only printed, so
     * a failed send leaves the screen in its logged-out state with no retry.
     */
    private void Login(String name, String pwd) {
        try {

            SimpleSocket.getInstance(this).login(name, pwd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops DriverLocThread by clearing its shared static flag whenever the screen is hidden.
     * GETDRIVER_OK and DACHE_OK state 2 are the places that set the flag to true again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i("zhaobudaoni", "onstop");
        DriverLocThread.isRun = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.i("zhaobudaoni", "onrestrart");
    }

    /**
     * Work happens before super.onStart(). Old car markers are taken off the map before new taxis
     * are requested. Start and destination chosen elsewhere are copied from BlueApp into the
     * popup, and a new fare is computed when both ends exist.
     */
    @Override
    protected void onStart() {
        if (ResultAndHttpUtil.isLogin) {
            iv.setImageResource(R.mipmap.geren_icon);
            SimpleSocket.getInstance(this).getHistoryIndent();
        }
        Log.i("zhaobudaoni===", "onstart");
        Log.i("oncreate_main", "onStart_main");
        ResultAndHttpUtil.handler = handler;
        if (markers != null) {
            Iterator<Marker> msgIt = markers.iterator();
            while (msgIt.hasNext()) {
                Marker m = msgIt.next();
                m.remove();
            }
        }
        if (isShowTaxi) {
            // lng and lat are still 0 until the first usable location fix, so a request made on
            // the very first start uses those zero coordinates.
            SimpleSocket.getInstance(BlueApp.getAppContext()).getTaxi(lng, lat);
        }
        shareUtils = new SharedPreferencesUtil(this);
        userName_Pwd = shareUtils.getUserNamePassword();
        // These fields are the hand-off point from SearchActivity and from the geocode callbacks;
        // a null end keeps the '你要去哪儿' placeholder shown.
        if (BlueApp.startSearch != null) {
            start1.setText(BlueApp.startSearch.getMingcheng());
        }
        if (BlueApp.endSearch != null) {
            stop1.setText(BlueApp.endSearch.getMingcheng());
        }
        if (BlueApp.startSearch != null && BlueApp.endSearch != null) {
            getMoney();
        }
        // isOpen reopens the order popup with the button already in its '用车' step; the '用车' branch
        // clears it when an order is actually sent.
        if (BlueApp.isOpen) {
            llPopup.setVisibility(View.VISIBLE);
            hujiao.setText("用车");
        }
        super.onStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes popupWindow if it is showing and drops the
        // reference, so the next check finds null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 获取费用
     */
    private void getMoney() {
        // Starts a driving route search from startSearch to endSearch through mSearch. The result
        // comes back in listenerdrive, which turns the first route's distance and duration into a
        // price request. When either end is null nothing is searched and the old estimate stays.
        PlanNode stNode;
        PlanNode enNode;
        Log.i("poinfos2======", "----");
        if (BlueApp.startSearch != null && BlueApp.endSearch != null) {
            stNode = PlanNode.withLocation(BlueApp.startSearch.getLola());
            enNode = PlanNode.withLocation(BlueApp.endSearch.getLola());
            mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
        }
        Log.i("poinfos3======", "---");
    }

    /**
     * 百度地图拖动时执行
     */
    BaiduMap.OnMapStatusChangeListener yidong = new BaiduMap.OnMapStatusChangeListener() {

        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        public void onMapStatusChange(MapStatus mapStatus) {

        }

        // A new GeoCoder is created on every finished map movement and answers through ggcr. Any
        // exception, for example from a missing bound, goes to saveLogMessage, so a failed lookup
        // leaves the start point unchanged.
        public void onMapStatusChangeFinish(final MapStatus mapStatus) {
            try {

                hujiao.setEnabled(true);
                Log.i("move", "==========baidumapyidong_finish==");
                Log.i("zhaobudaoni===", "baidumapyidong_finish");
                // 获取显示区域的中点
                LatLng l = mapStatus.bound.getCenter();
                // 反向地址编码，获取中点的地址信息
                GeoCoder gc = GeoCoder.newInstance();
                // 反向地址编码选项初始化
                ReverseGeoCodeOption rgco = new ReverseGeoCodeOption();
                // 设置反地理编码位置坐标
                rgco.location(l);
                // 设置地址或经纬度反编译监听
                gc.setOnGetGeoCodeResultListener(ggcr);
                // 反向地址编码
                gc.reverseGeoCode(rgco);
            } catch (Exception e) {
                saveLogMessage(e);
            }
        }
    };

    /**
     * 地址编码
     */
    OnGetGeoCoderResultListener ggcr = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        // Needs at least one POI. The first POI's name becomes the start, the location returned by
        // the geocoder becomes its coordinates, dizhi is emptied, and city is set to the citycode
        // from the last location fix (the empty string written first is overwritten). Then the
        // fare is recomputed. A null BlueApp.startSearch throws here, and the catch logs it.
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult ins) {
            try {

                List<PoiInfo> poiInfos = ins.getPoiList();
                if (poiInfos != null && poiInfos.size() > 0 && poiInfos.get(0) != null && !poiInfos.get(0).equals("null")) {
                    Log.i("poinfos======", poiInfos.get(0).name);
                    BlueApp.startSearch.setLola(ins.getLocation());
                    BlueApp.startSearch.setMingcheng(poiInfos.get(0).name);
                    BlueApp.startSearch.setDizhi("");
                    BlueApp.startSearch.setCity("");
                    BlueApp.startSearch.setCity(citycode);
                    Log.i("zhaobudaoni===", "GetReverseGeoCodeResult");
                    start1.setText("" + BlueApp.startSearch.getMingcheng());
                    Log.i("zhaobudaoni===", poiInfos.get(0).name);
                    getMoney();
                }
            } catch (Exception e) {
                saveLogMessage(e);
            }
        }

    };

    /**
     * 驾车路线规划
     */
    OnGetRoutePlanResultListener listenerdrive = new OnGetRoutePlanResultListener() {

        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Failed searches are ignored, so money keeps its previous value; with no route lines
            // nothing is sent either.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                try {

                    List<DrivingRouteLine> rl = result.getRouteLines();
                    if (rl.size() > 0) {
                        DrivingRouteLine julishijian = rl.get(0);
                        // Integer division turns metres into kilometres with two decimals, with no
                        // rounding: 12345 m gives 12345 / 10 = 1234, then / 100.0 = 12.34 km.
                        jvli = julishijian.getDistance() / 10 / 100.0;
                        // Duration in seconds becomes whole minutes by integer division, so 1530 s
                        // gives 25, and anything under 60 s gives 0.
                        luchengshijian = julishijian.getDuration() / 60;
                        if (BlueApp.startSearch != null && BlueApp.endSearch != null) {
                            Log.i("move", "============" + ((SimpleSocket.getInstance() == null ? "null" : "no")));
                            SimpleSocket.getInstance(MainActivity.this).getMoney(cityId, jvli, luchengshijian);
                        }
                    }
                } catch (Exception e) {
                    saveLogMessage(e);
                }
            }
        }
    };

    /**
     * 定位
     */
    public void myLocationClick(View v) {
        // Asks for high-accuracy fixes in bd09ll coordinates, with the address, the location
        // description and a POI list, because later code reads getAddrStr, getCityCode and
        // getPoiList. A 1000 ms span makes the client deliver fixes repeatedly, so
        // onReceiveLocation runs about once a second while the client is started.
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间 ms
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 使用gps
        /**
         * 设置是否当GPS有效时按照1S/1次频率输出GPS结果
         */
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        /**
         * 设置stop时是否保留定位进程
         */
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        /**
         * 设置是否需要过滤gps仿真结果，参数为false表示过滤
         */
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        // start() begins the periodic updates, and requestLocation() asks for a fix at once
        // instead of waiting for the first interval.
        mLocationClient.start();

        mLocationClient.requestLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. A result of 5020, whatever
        // activity sends it, zeroes both message counters and restores the plain profile icon.
        if (resultCode == 5020) {
            maxnotifyId = 0;
            maxId = 0;
            iv.setImageResource(R.mipmap.geren_icon);
        }
    }

    /**
     * 定位
     * 实现BDLocationListener接口,BDLocationListener为结果监听接口，异步获取定位结果
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Double _lat = 0.0;
            Double _lng = 0.0;
            Log.i("zhaobudaoni===", "locationing======");
            mylocation = location;
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            _lat = location.getLatitude();
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            _lng = location.getLongitude();
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            citycode = location.getCityCode();
            cityName = location.getCity();
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    // The loop overwrites startAddressName for each POI, so it ends up holding the
                    // name of the last POI in the list.
                    startAddressName = p.getName();
                }
                Log.i("position=====", sb.toString());
            }

            if (flag) {
                // lat and lng are assigned only here, so they keep the first non-zero fix for the
                // life of the activity. Later fixes move myMarker and update mylocation, but leave
                // lat and lng and the SimpleSocket copies unchanged. A fix at exactly 0,0 is
                // treated as no fix.
                if (lat == 0 && lng == 0 && _lat != 0 && _lng != 0) {
                    flag = false;
                    lat = _lat;
                    lng = _lng;

                    LatLng cenpt = new LatLng(lat, lng);
                    //定义地图状态
                    MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(zoom).build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    baiduMap.setMapStatus(mMapStatusUpdate);
                    // Tilt and rotation gestures, the scale bar and the zoom buttons are turned
                    // off once, together with the first centring.
                    baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//去掉地图俯视
                    baiduMap.getUiSettings().setRotateGesturesEnabled(false);//去掉地图旋转功能
                    mMapView.showScaleControl(false);//去掉地图的比例尺
                    mMapView.showZoomControls(false);//去掉地图缩放按钮

                    SimpleSocket.getInstance(MainActivity.this).getTaxi(_lng, _lat);
                    // Runs right after SimpleSocket.getInstance(MainActivity.this) in the line
                    // above, so the argument-free getInstance() inside getSystemUpgrade runs after
                    // an instance has been requested with a context.
                    getSystemUpgrade();
                }
            }
            SimpleSocket.lng = lng;
            SimpleSocket.lat = lat;
            System.out.println(sb.toString());

            if (isReceOrderRun) {
                GpsDistance.getDistance(lat, lng);
            }
            try {
                // The previous own-position marker is removed before a new one is added, so each
                // fix leaves a single marker at the latest position.
                if (myMarker != null) {
                    myMarker.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // During a trip the map also animates to each new fix at the current zoom. In every
            // other state only the marker moves and the rider can pan freely.
            if (centerText.getText().equals("行程中")) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.people);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                try {
                    myMarker = (Marker) baiduMap.addOverlay(options);
                    MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(zoom).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    baiduMap.animateMapStatus(mMapStatusUpdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.people);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                try {
                    myMarker = (Marker) baiduMap.addOverlay(options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // cityId holds the same value as citycode and is the city sent with price requests
            // (listenerdrive) and order requests ('用车').
            cityId = location.getCityCode();
            if (showstartMarker) {
                showstartMarker = false;
                LatLng lal = new LatLng(lat, lng);
                BlueApp.startSearch.setLola(lal);
                BlueApp.startSearch.setMingcheng(mylocation.getAddrStr());
                // An address missing or equal to the text "null" gives a toast and a prompt to
                // drag the map; dragging then supplies a name through ggcr. BlueApp.startSearch
                // must already exist, because this block does not create it.
                if (BlueApp.startSearch.getMingcheng() != null && !BlueApp.startSearch.getMingcheng().equals("null")) {
                    start1.setText("" + BlueApp.startSearch.getMingcheng());

                } else {
                    Toast.makeText(MainActivity.this, "定位失败，请滑动地图重新定位或者点击出发地条目手动选择出发地", Toast.LENGTH_SHORT).show();
                    start1.setText("定位失败，请滑动地图，重新定位");
                }
                Log.i("zhaobudaoni===", "location======");
                BlueApp.startSearch.setDizhi(location.getAddrStr());
                BlueApp.startSearch.setCity(citycode);
            }
        }
    }

    /**
     * 监听
     */
    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        // Each POI in a result gets a car_icon marker. These markers are not added to markers, so
        // the clearing loops elsewhere do not remove them.
        public void onGetPoiResult(PoiResult result) {
            List<PoiInfo> poiInfos = result.getAllPoi();
            for (PoiInfo p : poiInfos) {
                System.out.println(p.address + "---" + p.city + "---" + p.phoneNum);

                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.car_icon);
                OverlayOptions options = new MarkerOptions().position(p.location).icon(bd);
                baiduMap.addOverlay(options);
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {

        }
    };

    /**
     * 点击事件监听
     */
    private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One switch serves every clickable view. The case chosen depends only on the view id,
            // and some cases then branch on the current button or title text.
            switch (v.getId()) {


                case R.id.main_phone_iv:
                    // phone_number starts as "" and is replaced by the driver's phone, so the trim
                    // works before any driver is known. An empty number skips the call.
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission.
                    phone_number = phone_number.trim();
                    if (phone_number != null && !(phone_number.equals(""))) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("tel:" + phone_number));
                        startActivity(intent);
                    }
                    break;

                case R.id.back_main_image:
                    // Returns the screen to the idle '专车' state. It clears the destination, the
                    // estimate and the driver location flag, recentres on the first fix at zoom
                    // 18, and asks for nearby taxis again. mylocation must already be set, because
                    // its address is written into the start field.
                    xinxi.setVisibility(View.GONE);
                    chengche.setVisibility(View.GONE);
                    chengche1.setVisibility(View.GONE);
                    main_ll.setVisibility(View.VISIBLE);
                    centerText.setText("专车");
                    mBackBtn.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    qvxiaoyueche.setVisibility(View.GONE);
                    money = 0;
                    tvMoney.setText(money + "");
                    llPopup.setVisibility(View.GONE);
                    hujiao.setText("呼叫专车");
                    BlueApp.endSearch = null;
                    stop1.setText("你要去哪儿");
                    shijian.setText("现在");
                    start1.setText(mylocation.getAddrStr() + "");
                    DriverLocThread.isRun = false;
                    LatLng cenpt = new LatLng(lat, lng);
                    //定义地图状态
                    MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18f).build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    baiduMap.setMapStatus(mMapStatusUpdate);
                    SimpleSocket.getInstance(MainActivity.this).getTaxi(lng, lat);
                    break;

                case R.id.main_di1:
                    // Giving this view a listener makes it clickable, so touches on it are
                    // consumed here instead of reaching the views beneath; the handler only logs.
                    Log.i("dddd", "=======禁止=====");
                    break;

                case R.id.main_close:
                    // Closes the order popup without leaving the idle state. The estimate and the
                    // destination are cleared, the time goes back to '现在', and the start text is
                    // reset to the device address when a fix exists.
                    money = 0;
                    tvMoney.setText(money + "");
                    llPopup.setVisibility(View.GONE);
                    hujiao.setText("呼叫专车");
                    BlueApp.endSearch = null;
                    stop1.setText("你要去哪儿");
                    shijian.setText("现在");
                    if (mylocation != null) {
                        start1.setText(mylocation.getAddrStr() + "");
                    }
                    break;

                case R.id.main_yongcheshijian:
                    // The picker is handed shijian, whose text the '用车' branch later parses,
                    // either '现在' or a day word and a time separated by a space.
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(MainActivity.this, initDateTime);
                    dateTimePicKDialog.dateTimePicKDialog(shijian);
                    break;

                case R.id.main_chufadi:
                    // Opens the search screen for the start point. When the rider comes back,
                    // onStart copies whatever BlueApp.startSearch and BlueApp.endSearch then hold
                    // into the popup.
                    Intent inchufadian = new Intent(MainActivity.this, SearchActivity.class);
                    inchufadian.putExtra("startOrEnd", "start");
                    inchufadian.putExtra("cityname", cityName);
                    startActivity(inchufadian);
                    break;

                case R.id.main_mujidi:
                    Intent incstop = new Intent(MainActivity.this, SearchActivity.class);
                    incstop.putExtra("cityname", cityName);
                    incstop.putExtra("startOrEnd", "end");
                    ethint.setHint("请输入目的地");
                    startActivity(incstop);
                    break;

                case R.id.main_di:
                    // The breakdown popup opens only when an estimate exists with a non-zero total
                    // and money is non-zero. A full-display, focusable PopupWindow shows each
                    // yuguCost component in yuan, and its finish icon dismisses it.
                    if (yuguCost == null || yuguCost.getTital() == 0 || money == 0) {
                        return;
                    }
                    final View vPopWindow = View.inflate(MainActivity.this, R.layout.mypopwindow, null);
                    WindowManager manager = getWindowManager();
                    Display display = manager.getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();
                    final PopupWindow popWindow = new PopupWindow(vPopWindow, width, height, true);
                    ImageView ivFinish = vPopWindow.findViewById(R.id.iv_finish);
                    TextView tvTotal = vPopWindow.findViewById(R.id.tv_total);
                    TextView tvQbj = vPopWindow.findViewById(R.id.tv_qbj);
                    TextView tvLiCheng = vPopWindow.findViewById(R.id.tv_licheng);
                    TextView tvYuantu = vPopWindow.findViewById(R.id.tv_yuantu);
                    TextView tvYejian = vPopWindow.findViewById(R.id.tv_yejian);
                    TextView tvShichang = vPopWindow.findViewById(R.id.tv_shichang);
                    tvTotal.setText(yuguCost.getTital() + " 元");
                    tvQbj.setText(yuguCost.getQbj() + " 元");
                    tvLiCheng.setText(yuguCost.getMeigongli() + " 元");
                    tvYuantu.setText(yuguCost.getYuancheng() + " 元");
                    tvYejian.setText(yuguCost.getYejianfei() + " 元");
                    tvShichang.setText(yuguCost.getShichangfei() + " 元");
                    ivFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }
                    });
                    popWindow.showAtLocation(di, Gravity.CENTER, 0, 0);
                    break;

                case R.id.main_back_mylocation:
                    // Does nothing before the first fix. Otherwise it animates to the latest fix
                    // (mylocation, not lat and lng) and renames the start with the device address.
                    // The movement then triggers onMapStatusChangeFinish, whose reverse geocode
                    // may replace that name and the coordinates with the first POI at the new
                    // centre.
                    if (mylocation == null) {//还没有定位结果
                        break;
                    }
                    LatLng cenpt1 = new LatLng(mylocation.getLatitude(), mylocation.getLongitude());
                    //定义地图状态
                    MapStatus mMapStatus1 = new MapStatus.Builder().target(cenpt1).zoom(zoom).build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate1 = MapStatusUpdateFactory.newMapStatus(mMapStatus1);
                    BlueApp.startSearch.setMingcheng(mylocation.getAddrStr() + "");
                    baiduMap.animateMapStatus(mMapStatusUpdate1);
                    start1.setText(mylocation.getAddrStr() + "");
                    break;
                /**
                 * 呼叫专车事件监听
                 */

                case R.id.main_hujiao:
                    // The button works in two steps, chosen by its text. '呼叫专车' opens the order
                    // popup, or the login screen when no user is set. '用车' validates the choices
                    // and sends the order.
                    if (hujiao.getText().equals("呼叫专车")) {
                        if (BlueApp.user == null) {
                            Intent inlogin = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(inlogin);
                        } else {
                            hujiao.setText("用车");
                            if (getIntent().getStringExtra("evalute") != null) {
                                stop1.setText("你要去哪儿");
                                tvMoney.setText("0");
                            }
                            if (BlueApp.startSearch == null) {
                                BlueApp.startSearch = new Search();
                                // Builds a start point from the last fix when none exists yet.
                                // Because the loop assigns on every POI, the last POI decides the
                                // name: for POIs [A, B] the start is B, and if B's name is null or
                                // "null" the placeholder text is used even when A had a name.
                                List<Poi> pois = mylocation.getPoiList();
                                Log.i("zhaobudaoni===", pois.size() + "");
                                if (pois != null && pois.size() > 0) {
                                    for (Poi po : pois) {
                                        if (po.getName() != null && !po.getName().equals("null")) {
                                            startAddressName = po.getName();
                                        } else {
                                            startAddressName = "该地方无标识，请拖动地图定位";
                                        }
                                    }
                                } else {
                                    startAddressName = "该地方无标识，请拖动地图定位";
                                }
                                BlueApp.startSearch.setMingcheng(startAddressName);
                                BlueApp.startSearch.setDizhi(mylocation.getAddrStr());
                                BlueApp.startSearch.setCity(mylocation.getCity());
                                start1.setText("" + BlueApp.startSearch.getMingcheng());
                                llPopup.setVisibility(View.VISIBLE);
                            } else {
                                start1.setText("" + BlueApp.startSearch.getMingcheng());
                                llPopup.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (hujiao.getText().equals("用车")) {
                        try {
                            if (BlueApp.endSearch == null) {
                                Toast.makeText(MainActivity.this, "您还没有选择目的地", Toast.LENGTH_LONG).show();
                            } else {
                                // '现在' gives type 0 with the current epoch seconds. Any other text
                                // is read as a day word and an HH:mm time, giving type 1 with the
                                // booked epoch seconds in lDate.
                                time_order = shijian.getText() + "";
                                int type;
                                String str;
                                Log.i("time_order:====", time_order);
                                BlueApp.isOpen = false;
                                if (time_order.equals("现在")) {
                                    type = 0;
                                    lDate = 0;
                                    str = System.currentTimeMillis() / 1000 + "";
                                } else {
                                    // The time after the space is joined to today's date with
                                    // ':00' and parsed as yyyy-MM-dd HH:mm:ss. The day word then
                                    // adds 86400 s for '明天' or 172800 s for '后天'. For example '明天
                                    // 14:30' gives today at 14:30:00 in epoch seconds plus 86400.
                                    // If parsing fails, lDate keeps its previous value.
                                    String[] sj = time_order.split(" ");
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < sj.length; i++) {
                                        sb.append(sj[i] + "||");
                                    }
                                    Date date = new Date();
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    String dateStr = format.format(date);
                                    SimpleDateFormat otherformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    dateStr = dateStr + " " + sj[1] + ":" + "00";
                                    Log.i("dateStr", "======dateStr========" + dateStr);
                                    try {
                                        lDate = otherformat.parse(dateStr).getTime() / 1000;
                                        Log.i("dateStr", "======lDate========" + lDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    if (sj[0].equals("明天")) {
                                        lDate += 24 * 60 * 60;
                                    } else if (sj[0].equals("后天")) {
                                        lDate += 48 * 60 * 60;

                                    }
                                    Log.i("lDate======", "预约时间:" + lDate);
                                    Log.i("1Date======", "当前时间:" + System.currentTimeMillis());
                                    System.out.print(lDate);
                                    type = 1;
                                    str = lDate + "";

                                }
                                // Sends only when an estimate exists and more than 5 s have passed
                                // since the last send. yuguCost is cleared first, so the breakdown
                                // popup stays closed until a new MONEY_OK arrives.
                                if (money != 0) {
                                    if (System.currentTimeMillis() - historyTime > 5 * 1000) {
                                        yuguCost = null;
                                        historyTime = System.currentTimeMillis();
                                        SimpleSocket.getInstance(MainActivity.this).getPlayCar(type, str, jvli, money, cityId);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            saveLogMessage(e);
                        }
                    }
                    break;
                case R.id.main_pay:
                    // Paying is refused while mainPayKuang is showing. ROUTEEND_OK and DACHE_OK
                    // state 7 swap it for mainPayKuangfinish, which opens the payment screen.
                    Toast.makeText(MainActivity.this, "行程还未结束，不能支付", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.main_pay_finish:
                    Intent payin = new Intent(MainActivity.this, PayActivityAnother.class);
                    startActivity(payin);
                    break;

                case R.id.title_left:
                    // While the waiting-for-pickup panel is visible, the left title button acts as
                    // a back button into the idle layout. Otherwise it opens messages for a
                    // logged-in user, passing the known message ids and request code 5050, or
                    // opens the login screen.
                    if (chengche.getVisibility() == View.VISIBLE) {
                        iv.setImageResource(R.mipmap.login_back_btn_nor);
                        centerText.setText("专车");
                        qvxiaoyueche.setVisibility(View.GONE);
                        hujiao.setText("呼叫专车");
                        main_ll.setVisibility(View.VISIBLE);
                        chengche.setVisibility(View.GONE);
                        chengche1.setVisibility(View.GONE);
                        dengdaijiejia.setVisibility(View.GONE);
                    } else if (BlueApp.user != null) {
                        /**
                         * 查看消息事件监听
                         */
                        Intent inlogin = new Intent(MainActivity.this, IActivity.class);
                        inlogin.putExtra("msgMaxNotifyId", maxnotifyId);
                        inlogin.putExtra("maxId", maxId);
                        startActivityForResult(inlogin, 5050);
                        threadtime = 0;
                        DriverLocThread.isRun = false;
                    } else {
                        Intent inlogin = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(inlogin);
                    }

                    break;
                /**
                 * 取消叫车事件监听
                 */
                case R.id.title_right:
                    // Confirmation for cancelling. '是' sends cancel type 1 while the title is
                    // '等待接单' and type 2 while it is '等待接驾'; with any other title it only closes.
                    // The waiting border is hidden while the dialog is open.
                    biankuang.setVisibility(View.GONE);
                    isdialog = true;
                    CancleDialogbuilder = new AlertDialog.Builder(MainActivity.this);
                    CancleDialogbuilder.setMessage("您确定取消用车?");
                    CancleDialogbuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isdialog = false;
                            Log.i("取消======", "000000000");
                            if (centerText.getText().equals("等待接单")) {
                                SimpleSocket.getInstance(MainActivity.this).getCancelCar(dingdan, 1);
                            } else if(centerText.getText().equals("等待接驾")){
                                SimpleSocket.getInstance(MainActivity.this).getCancelCar(dingdan,2);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // '否' matters only while waiting for acceptance. If DENG_OK timed out
                            // while this dialog was open, it reset s to 0 and skipped its own
                            // prompt because isdialog was true, so the re-order question is asked
                            // here instead; s equal to 1 is treated the same. Otherwise the wait
                            // border comes back.
                            if (centerText.getText().equals("等待接单")) {
                                if (s == 0 || s == 1) {
                                    biankuang.setVisibility(View.GONE);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setMessage("暂无车辆接单,是否重新下单！");
                                    builder.setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Calendar calendar2 = Calendar.getInstance();
                                            // A re-order is refused, and the order cancelled with
                                            // type state, when the booked time is less than 3500 s
                                            // ahead. For example, lDate at now + 1800 gives 1800 <
                                            // 3500, so it cancels. The first test covers lDate
                                            // between 86400 and 90000 while the local hour is 23
                                            // or later; an immediate order (lDate 0) always
                                            // re-orders.
                                            if (lDate > 24 * 60 * 60 && lDate < 24 * 60 * 60 + 60 * 60 && calendar2.get(Calendar.HOUR_OF_DAY) >= 23) {
                                                long time1 = lDate - 24 * 60 * 60;
                                                long time2 = (60 - calendar2.get(Calendar.MINUTE)) * 60;
                                                if (time1 + time2 < 3500) {
                                                    Toast.makeText(MainActivity.this, "预约时间不能小于当前时间一小时，请取重新下单", Toast.LENGTH_SHORT).show();
                                                    SimpleSocket.getInstance(MainActivity.this).getCancelCar(dingdan, state);
                                                }
                                            } else if (lDate != 0 && lDate - System.currentTimeMillis() / 1000 < 3500) {
                                                Toast.makeText(MainActivity.this, "预约时间不能小于当前时间一小时，请取重新下单", Toast.LENGTH_SHORT).show();
                                                SimpleSocket.getInstance(MainActivity.this).getCancelCar(dingdan, state);
                                            } else {
                                                dialog.dismiss();
                                                SimpleSocket.getInstance(MainActivity.this).getChongXinXiaDan(dingdan);
                                            }
                                        }
                                    }).setNegativeButton("取消叫车", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancels with the current state value, which is 1
                                            // before UID_OK and 2 after it.
                                            SimpleSocket.getInstance(MainActivity.this).getCancelCar(dingdan, state);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                } else {
                                    isdialog = false;
                                    biankuang.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    // The back key cannot cancel this dialog, but setCanceledOnTouchOutside(true)
                    // lets a touch outside close it without running either button. In that case
                    // isdialog stays true and the wait border stays hidden.
                    CancleDialogbuilder.setCancelable(false);
                    CancleDialog = CancleDialogbuilder.show();
                    CancleDialog.setCanceledOnTouchOutside(true);
                    break;
            }
        }
    };


    /**
     * Kept so that GETDRIVER_OK, ROUTESTART_OK and ROUTEEND_OK can close an open cancel
     * confirmation once the order moves on.
     */
    private AlertDialog CancleDialog;
    private Boolean isCancleDialogShow = true;
    private AlertDialog.Builder CancleDialogbuilder;

    private long mExitTime;

    /**
     * 百度地图路线规划
     */
    private RoutePlanSearch mSearch = null; // 搜索模块

    /**
     * Zero until the first usable fix, and then fixed at that fix; see onReceiveLocation.
     */
    private double lat;
    private double lng;
    public ReverseGeoCodeOption location;
    private String initDateTime;
    private LinearLayout PayDetail;
    /**
     * Starts empty so the phone button's trim and empty check work before any driver is known.
     * GETDRIVER_OK and GETHISTORYDRIVER_OK replace it.
     */
    private String phone_number = "";
    /**
     * Latest fare estimate from MONEY_OK. The breakdown popup reads its components, and it is set
     * to null when an order is sent.
     */
    private Cost yuguCost;

    /**
     * Static copy of the stored name and password, refreshed on every onStart.
     */
    public static String[] userName_Pwd;
    /**
     * 消息
     */
    private int maxnotifyId;
    /**
     * maxnotifyId is the newest message id reported by LASTMESSAGE_OK, and maxId is the largest id
     * saved in preferences. Both are passed to the message screen and zeroed on result code 5020.
     */
    private int maxId;

    /**
     * Route distance in kilometres with two decimals, and driving time in whole minutes, both set
     * by listenerdrive. jvli is also sent with the order and shown beside the fare.
     */
    private double jvli;
    private int luchengshijian;
    private String cityName;
    /**
     * Starts as an empty Version and is replaced by APPUPDATE_OK. downLoadApk and showUpdataDialog
     * read the install URL and the message from it.
     */
    private Version v = new Version();

    /**
     * 自定义Handler继承的MyHandler，在此重写handleMessage
     */
    public MyHandler handler = new MyHandler() {
        // super.handleMessage runs first, then the switch. Each case reads msg.obj as the type
        // that its What code carries (User, Cost, Driver, HistoryIndent, List<Car>, double[],
        // String or Integer), and a wrong type throws ClassCastException. Many cases wrap their
        // work in try and send failures to saveLogMessage.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A login result resets the screen to the idle '专车' layout, stores the User on
                // BlueApp, and then asks for the history order and the latest message id through
                // SimpleSocket.
                case What.LOGIN_OK:
                /**
                 * 登录成功
                 */
                    iv.setImageResource(R.mipmap.geren_icon);
                    BlueApp.user = (User) msg.obj;

                    Log.i("blueapp.user==login_ok", BlueApp.user.getUid() + "," + BlueApp.user.getUsername());
                    centerText.setText("专车");
                    xingchengzhong.setVisibility(View.GONE);
                    mainPayKuangfinish.setVisibility(View.GONE);
                    xinxi.setVisibility(View.GONE);
                    PayDetail.setVisibility(View.GONE);
                    main_ll.setVisibility(View.VISIBLE);
                    hujiao.setText("呼叫专车");
                    Log.i("zhaobudaoni===", "login_ok");
                    SimpleSocket.getInstance(MainActivity.this).getHistoryIndent();
                    Log.i("zhaobudaoni===", "gethistoryindent");
                    //登录成功获取未读消息
                    SimpleSocket.getInstance(MainActivity.this).getLastMessage();
                    break;
                case What.GETCAR_NOT:
                    Toast.makeText(MainActivity.this, "获取位置失败", Toast.LENGTH_SHORT).show();
                    break;
                // arg1 carries the number of DENG_OK ticks to wait (secondsClient), and obj
                // carries the order number, kept in both dingdan and BlueApp.orderNum. A new
                // TimeDengDai thread is built with the fresh threadtime, car markers are removed
                // and isShowTaxi is cleared, so onStart stops asking for taxis.
                case What.SENDORDER_OK:
                    try {

                        BlueApp.historyState = 0;
                        Log.i("zhaobudaoni===", "sendorder_ok下单成功");
                        secondsClient = msg.arg1;
                        PayDetail.setVisibility(View.GONE);
                        mainPayKuang.setVisibility(View.GONE);
                        mainPayKuangfinish.setVisibility(View.GONE);
                        Log.i("llpopup==", "sendorder_ok");
                        llPopup.setVisibility(View.GONE);
                        main_ll.setVisibility(View.GONE);

                        Log.i("tttt", "========SENDORDER_OK=========");
                        threadtime = System.currentTimeMillis();
                        TimeWaitThread = new Thread(new TimeDengDai(threadtime));
                        TimeWaitThread.start();

                        Log.i("===========", "=====下单成功 SENDORDER_OK====");
                        Log.i("asdasd", "==========" + mylocation.getAddrStr());
                        Toast.makeText(MainActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                        dingdan = (String) msg.obj;
                        BlueApp.orderNum = (String) msg.obj;
                        centerText.setText("等待接单");
                        qvxiaoyueche.setVisibility(View.VISIBLE);

                        jishi.setVisibility(View.VISIBLE);
                        biankuang.setVisibility(View.VISIBLE);
                        for (Marker markerNew : markers) {
                            markerNew.remove();
                        }
                        isShowTaxi = false;
                    } catch (Exception e) {
                        saveLogMessage(e);
                    }
                    break;
                /**
                 * 下单不成功
                 */
                case What.SENDORDER_NOT:
                    // The server's error text in obj is shown as a toast; the popup stays open so
                    // the rider can try again.
                    Log.i("zhaobudaoni===", "sendorder_not");
                    PayDetail.setVisibility(View.GONE);
                    String cuowu = (String) msg.obj;
                    Toast.makeText(MainActivity.this, cuowu, Toast.LENGTH_SHORT).show();
                    Log.i("resultnot", "=========" + cuowu);
                    break;
                /**
                 * 路线规划后获取计算后的费用信息
                 */
                case What.MONEY_OK:
                    // Shows distance and fare together: jvli 12.34 with a total of 45.0 reads
                    // '12.34公里 45.0'. money gates the breakdown popup and order sending.
                    Log.i("jvli7", "===========钱======");
                    Log.i("zhaobudaoni===", "baidu_xianluguihua_setmoney_ok");
                    yuguCost = (Cost) msg.obj;
                    money = yuguCost.getTital();
                    tvMoney.setText(jvli + "公里 " + money);
                    Log.i("jvli8", "===========钱======");
                    break;
                case What.MONEY_NOT:
                    Log.e("MainActivity", "计算价格失败");
                    break;
                // Car.getLoc is read as [longitude, latitude], so LatLng gets index 1 first.
                // Markers are added only while the title is '专车', so a late reply after an order
                // is placed draws nothing.
                case What.GETCAR_OK:
                    try {
                        Log.i("zhaobudaoni===", "getcar_ok+dadian_near_all_car");
                        List<Car> cars = (List<Car>) msg.obj;
                        for (Car car : cars) {
                            Double[] loc = car.getLoc();
                            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.xiaoche2);
                            LatLng lag = new LatLng(loc[1], loc[0]);
                            OverlayOptions options = new MarkerOptions().position(lag).icon(bd);
                            if (centerText.getText().equals("专车")) {
                                marker = (Marker) baiduMap.addOverlay(options);
                                Log.i("专车====", cars.toString() + centerText.getText());
                                markers.add(marker);
                            }
                        }
                    } catch (Exception e) {
                        saveLogMessage(e);
                    }
                    break;
                // obj is a double array in [longitude, latitude] order. The car marker is created
                // on the first update and moved on later ones, and the map follows it at the
                // current zoom. Updates are ignored once the title is '行程中'.
                case What.GETCARLOTION_OK: {
                    Log.i("zhaobudaoni===", "getcarlocation_ok_dadian_car_move_location");
                    double[] loc = (double[]) msg.obj;
                    Log.i("===============", "====HUOQ======" + loc);
                    if (!centerText.getText().equals("行程中")) {

                        LatLng location = new LatLng(loc[1], loc[0]);
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.xiaoche2);
                        OverlayOptions options = new MarkerOptions().position(location).icon(bd);
                        Log.i("carMarker==fffff==null", "markersssss");
                        if (carMarker == null) {
                            Log.i("zhaobudaoni===", "getcarlocation_ok_dadian_car_move_location_car_marker1");
                            carMarker = (Marker) baiduMap.addOverlay(options);
                        }
                        carMarker.setPosition(location);
                        MapStatus mMapStatus = new MapStatus.Builder().target(location).zoom(zoom).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        baiduMap.animateMapStatus(mMapStatusUpdate);

                    }
                    break;
                }

                //行程开始
                case What.ROUTESTART_OK:
                    // Switches to the in-trip layout. It removes the car and own markers, closes
                    // any cancel dialog, sets isReceOrderRun so fixes go to GpsDistance, hides the
                    // cancel button, and shows the pay button that only warns. The pickup panels
                    // are hidden only when ResultAndHttpUtil.t equals 1.
                    try {

                        if (carMarker != null) {
                            carMarker.remove();
                        }
                        xinxi.setVisibility(View.VISIBLE);
                        Log.i("iiii", "=======行程开始========");
                        Log.i("zhaobudaoni===", "routestart_ok_行程开始");
                        if (CancleDialog != null) {
                            CancleDialog.dismiss();
                        }
                        ivCenter.setVisibility(View.GONE);
                        if (myMarker != null) {
                            myMarker.remove();
                        }
                        isReceOrderRun = true;
                        jishi.setVisibility(View.GONE);
                        biankuang.setVisibility(View.GONE);
                        xingchengzhong.setVisibility(View.VISIBLE);
                        xingcheng.setVisibility(View.VISIBLE);
                        centerText.setText("行程中");
                        qvxiaoyueche.setVisibility(View.GONE);
                        mBackBtn.setVisibility(View.GONE);
                        mainPayKuang.setVisibility(View.VISIBLE);
                        mainPayKuangfinish.setVisibility(View.GONE);
                        PayDetail.setVisibility(View.GONE);
                        if (ResultAndHttpUtil.t == 1) {
                            chengche.setVisibility(View.GONE);
                            chengche1.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        saveLogMessage(e);
                    }
                    break;
                //行程结束
                case What.ROUTEEND_OK:
                    // The final Cost is stored in BlueApp.cost for the payment screen and shown in
                    // the breakdown fields, with the total used for both Zshifukuan and
                    // Zzongchefei. The waiting pay button is swapped for the one that opens
                    // payment.
                    xinxi.setVisibility(View.VISIBLE);
                    if (CancleDialog != null) {
                        CancleDialog.dismiss();
                    }
                    Log.i("zhaobudaoni===", "routeed_ok_finish");
                    DriverLocThread.isRun = false;
                    Cost cost = (Cost) msg.obj;
                    BlueApp.cost = cost;//计费消息存放
                    PayDetail.setVisibility(View.VISIBLE);
                    Zqbj.setText(cost.getQbj() + "");
                    Zshifukuan.setText(cost.getTital() + "");
                    Zyuancheng.setText(cost.getYuancheng() + "");
                    Zyejian.setText(cost.getYejianfei() + "");
                    Zlicheng.setText(cost.getMeigongli() + "");
                    Zzongchefei.setText(cost.getTital() + "");
                    Zchichang.setText(cost.getShichangfei() + "");
                    mainPayKuang.setVisibility(View.GONE);
                    mainPayKuangfinish.setVisibility(View.VISIBLE);
                    break;
                case What.CANCELCAR_NOT:
                    Log.i("zhaobudaoni===", "cancelcar_not+dadian");
                    Toast.makeText(MainActivity.this, "取消失败", Toast.LENGTH_LONG).show();
                    break;
                case What.CANCELCAR_OK:
                    // Returns everything to the idle state. It clears the driver, the wait
                    // counter, the driver-location flag, threadtime, the estimate and the
                    // destination; removes car markers; and asks for taxis at lat and lng. It also
                    // calls TimeThread.stopThread(true). mylocation must be set, because its
                    // address becomes the start text.
                    Log.i("Cancel_ok==", "取消成功");
                    Log.i("zhaobudaoni===", "cancel_ok");
                    BlueApp.driver = null;
                    s = 0;
                    DriverLocThread.isRun = false;
                    threadtime = 0;
                    Log.i("uuuu", "单击事件" + dingdan);
                    centerText.setText("专车");
                    llPopup.setVisibility(View.GONE);
                    mBackBtn.setVisibility(View.GONE);
                    biankuang.setVisibility(View.GONE);
                    jishi.setVisibility(View.GONE);
                    qvxiaoyueche.setVisibility(View.GONE);
                    dengdaijiejia.setVisibility(View.GONE);
                    Log.i("quxiaodingdan====", "quxiao");
                    chengche.setVisibility(View.GONE);
                    chengche1.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    hujiao.setText("呼叫专车");
                    start1.setText(mylocation.getAddrStr());
                    money = 0;
                    tvMoney.setText(money + "");
                    if (markers != null) {
                        Iterator<Marker> msgIt1 = markers.iterator();
                        while (msgIt1.hasNext()) {
                            Marker m1 = msgIt1.next();
                            m1.remove();
                        }
                    }

                    SimpleSocket.getInstance(MainActivity.this).getTaxi(lng, lat);
                    main_ll.setVisibility(View.VISIBLE);
                    BlueApp.endSearch = null;
                    stop1.setText("你要去哪儿");
                    BlueApp.endSearch = null;
                    tvMoney.setText("0");
                    shijian.setText("现在");
                    TimeThread.stopThread(true);
                    mainPayKuang.setVisibility(View.GONE);
                    mainPayKuangfinish.setVisibility(View.GONE);
                    PayDetail.setVisibility(View.GONE);
                    break;
                case What.XIANJIN_OK:
                    Log.i("zhaobudaoni===", "xinjin_ok");
                    // Opens the rating screen with the order number and the driver's partner
                    // value, so BlueApp.driver must already be set by a driver message.
                    Intent intent = new Intent(MainActivity.this, EvaluateActivity.class);
                    intent.putExtra("orderId", dingdan);
                    intent.putExtra("partner", BlueApp.driver.getPartner());
                    startActivity(intent);
                    break;
                //有新消息时更新头像提示
                case What.LASTMESSAGE_OK:
                    // Compares the newest message id with the one saved in preferences. For
                    // example, with 10 saved and 12 reported, 12 is saved and the hint icon
                    // appears; with 12 reported again nothing changes, so the hint shows once per
                    // new id.
                    maxnotifyId = (int) msg.obj;
                    maxId = shareUtils.getMessageMaxId();
                    if (maxnotifyId > maxId) {
                        shareUtils.saveMessageMaxId(maxnotifyId);
                        iv.setImageResource(R.mipmap.geren_icontishi_pre);
                    }
                    break;
                //显示司机信息
                case What.GETHISTORYDRIVER_OK:
                    // Fills the driver panel for a restored order: plate, name, the phone used by
                    // the call button, and the star rating.
                    BlueApp.driver = (Driver) msg.obj;
                    cheliang.setText(BlueApp.driver.getCar_num());
                    xingming.setText(BlueApp.driver.getName());
                    phone_number = BlueApp.driver.getPhone();
                    tarnum = BlueApp.driver.getTar();
                    showStar(tarnum);
                    break;
                case What.GETDRIVER_OK:
                    Log.i("zhaobudaoni===", "getdriver_ok");
                    try {
                        // Stores the driver, writes the comma-joined driver details to the private
                        // file, fills the panel, and closes any cancel dialog.
                        // DriverLocThread.isRun and uid are set before any thread is created. With
                        // ResultAndHttpUtil.t equal to 0 only a DriverLocThread starts; otherwise
                        // a RidingTime thread also starts and the screen moves to '等待接驾'.
                        xinxi.setVisibility(View.VISIBLE);//把接单的框放出来

                        s = 0;
                        BlueApp.driver = (Driver) msg.obj;
                        Log.i("zhaobudaoni=driver_ok", "" + BlueApp.driver.getUid());

                        String driverinf = BlueApp.driver.getName() + "," + BlueApp.driver.getCar_num() + "," + BlueApp.driver.getPhone() + "," + BlueApp.driver.getTar() + "," + BlueApp.driver.getUid();
                        writeFiles(driverinf);
                        Log.i("driverinfo", driverinf);
                        cheliang.setText(BlueApp.driver.getCar_num());
                        xingming.setText(BlueApp.driver.getName());
                        phone_number = BlueApp.driver.getPhone();
                        if (CancleDialog != null) {
                            CancleDialog.dismiss();
                        }
                        tarnum = BlueApp.driver.getTar();
                        showStar(tarnum);
                        DriverLocThread.isRun = true;
                        DriverLocThread.uid = BlueApp.driver.getUid();
                        jishi.setVisibility(View.GONE);
                        biankuang.setVisibility(View.GONE);
                        threadtime = 0;
                        if (ResultAndHttpUtil.t == 0) {
                            mainPayKuang.setVisibility(View.GONE);
                            mainPayKuangfinish.setVisibility(View.GONE);
                            Thread mythread = new Thread(new DriverLocThread());
                            mythread.start();
                        } else {
                            Thread mythread = new Thread(new RidingTime());
                            mythread.start();
                            Thread mythread1 = new Thread(new DriverLocThread());
                            mythread1.start();
                            centerText.setText("等待接驾");
                            chengche.setVisibility(View.VISIBLE);
                            chengche1.setVisibility(View.VISIBLE);
                            iv.setVisibility(View.GONE);
                            if (chengche.getVisibility() == View.VISIBLE) {
                            }
                            Log.i("zhaobudaoni===", "PayDetail_gone");
                            PayDetail.setVisibility(View.GONE);
                            mainPayKuang.setVisibility(View.GONE);
                            mainPayKuangfinish.setVisibility(View.GONE);
                            iv.setVisibility(View.GONE);
                            mBackBtn.setVisibility(View.VISIBLE);
                            xingchengzhong.setVisibility(View.GONE);
                            main_ll.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        saveLogMessage(e);
                    }
                    break;
                case What.GETDRIVER_NOT:
                    Log.e("MainActivity", "获取司机信息失败");
                    break;
                case What.GETHISTORYDRIVER_NOT:
                    String msginfo = (String) msg.obj;
                    Toast.makeText(MainActivity.this, msginfo, Toast.LENGTH_SHORT).show();
                    break;

                // The order now counts as accepted: later cancellations from the re-order dialog
                // use type 2. Only the pay panels and the title change; the driver's uid from obj
                // goes into the static uid.
                case What.UID_OK:
                /**
                 * 司机已接单，等待接驾
                 */
                    state = 2;
                    Log.i("zhaobudaoni===", "uid_ok_cg");
                    mainPayKuang.setVisibility(View.GONE);
                    mainPayKuangfinish.setVisibility(View.GONE);
                    PayDetail.setVisibility(View.GONE);
                    uid = (int) msg.obj;
                    centerText.setText("等待接驾");
                    threadtime = 0;
                    break;
                case What.APPUPDATE_OK:
                    /**
                     *升级界面实现
                     */
                    Log.i("zhaobudaoni===", "shengji");

                    // An update dialog appears only when the server's subver is greater than the
                    // installed versionCode. For example, subver 12 against versionCode 11 shows
                    // it, and 11 does not. The getUpdate flag decides whether the dialog offers a
                    // cancel button.
                    v = (Version) msg.obj;
                    if (v.getSubver() > getVersionCode()) {
                        showUpdataDialog(v.getUpdate());
                    }
                    break;
                case What.DACHE_NOT:
                    Log.i("sldd", "====DACHE_NOT======");
                    break;
                case What.CHONGXINXIADAN_NOT:
                    Log.i("zhaobudaoni===", "chongxinxiadan_shibai");
                    PayDetail.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "重新下单失败", Toast.LENGTH_SHORT).show();
                    break;
                case What.DENG_OK:
                /**
                 * 等待时间
                 */

                    try {
                        // Each DENG_OK message adds one to s and shows it. When s reaches
                        // secondsClient, for example the 60th message with secondsClient 60, the
                        // count resets, threadtime drops to 0 and the re-order question appears.
                        // It does not appear if the cancel confirmation is open. Here a refused
                        // re-order always cancels with type 1.
                        s = s + 1;
                        dengdaishijian.setText(s + "");
                        if (s >= secondsClient) {
                            threadtime = 0;
                            s = 0;
                            biankuang.setVisibility(View.GONE);
                            if (!isdialog) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage("暂无车辆接单,是否重新下单！");
                                builder.setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (lDate != 0 && lDate - System.currentTimeMillis() / 1000 < 3500) {
                                            Toast.makeText(MainActivity.this, "预约时间不能小于当前时间一小时，请重新下单", Toast.LENGTH_SHORT).show();
                                            SimpleSocket.getInstance(MainActivity.this).getCancelCar(dingdan, 1);
                                        } else {
                                            dialog.dismiss();
                                            SimpleSocket.getInstance(MainActivity.this).getChongXinXiaDan(dingdan);
                                        }
                                    }
                                }).setNegativeButton("取消叫车", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SimpleSocket.getInstance(MainActivity.this).getCancelCar(dingdan, 1);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }
                            wait = 0;
                        }
                    } catch (Exception e) {
                        saveLogMessage(e);
                    }
                    break;
                case What.TRAVEL_OK:
                    Log.i("zhaobudaoni===", "ts_travel_ok_time_gongli_titalmoney");
                    // Keeps the Travel on BlueApp and shows its kilometres in the trip panel.
                    BlueApp.travel = (Travel) msg.obj;
                    gongli.setText(BlueApp.travel.getKm() + "");
                    gongli.invalidate();
                    break;
                case What.CHONGXINXIADAN_OK:
                /**
                 * 重新下单
                 */
                    Log.i("zhaobudaoni===", "chongxinxiadan");
                    // A successful re-order restarts the wait: s goes back to 0, threadtime takes
                    // the current time, and a new TimeDengDai thread is built with it.
                    biankuang.setVisibility(View.VISIBLE);
                    mainPayKuang.setVisibility(View.GONE);
                    mainPayKuangfinish.setVisibility(View.GONE);
                    PayDetail.setVisibility(View.GONE);
                    s = 0;
                    dengdaishijian.setText(s + "");
                    threadtime = System.currentTimeMillis();
                    TimeWaitThread = new Thread(new TimeDengDai(threadtime));
                    TimeWaitThread.start();
                    break;

                case What.OTHERLOGIN:
                    // The socket is closed before the dialog appears. '重新登录' clears the user and
                    // calls getInstance again, and '退出' calls ActivityController.exit(). The
                    // dialog cannot be dismissed with the back key.
                    SimpleSocket.getInstance(MainActivity.this).close();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setMessage("您的账号已在其他终端登录").setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BlueApp.user = null;
                            SimpleSocket.getInstance(MainActivity.this);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityController.exit();
                            BlueApp.user = null;
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    break;
                case What.TIMEADD:
                    Log.i("uuuu", "========计时开始=========");
                    break;
                case What.RIDING:
                    // For a booked order it shows the booked date as MM月dd日 followed by the chosen
                    // time text. shi and fen are only logged: with lDate 5400 s ahead, chashi1 is
                    // -5400, shi is -5400 / 3600 = -1 and fen is -90 - (-60) = -30, because
                    // integer division truncates toward zero.
                    long dateTime1 = new Date().getTime() / 1000;
                    if (lDate != 0) {
                        long chashi1 = -(lDate - dateTime1);
                        int shi = (int) (chashi1 / (60 * 60));
                        int fen = (int) (chashi1 / 60 - (shi * 60));
                        Log.i("kkkk", "............" + shi + "小时" + fen + "分");

                        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                        long lcc_time = Long.valueOf(lDate);
                        String re_StrTime = sdf.format(new Date(lcc_time * 1000L));
                        Log.i("tttt", "====re_StrTime======" + re_StrTime + time_order);
                        julichengche.setText(re_StrTime + time_order);
                    }
                    break;
                case What.DACHE_OK:
                    try {
                        // Rebuilds the screen from the history order's state. 1 means waiting for
                        // acceptance, 2 a driver assigned, 3 cancelled (log only), 7 trip ended
                        // and unpaid, 8 finished, which opens rating and finishes this activity,
                        // and 9 in trip. Any other state only hides the main panel and the popup.
                        // A taxi id that is not a number throws and is caught.
                        HistoryIndent indent = (HistoryIndent) msg.obj;
                        dingdan = indent.getOrder_num();
                        BlueApp.orderNum = indent.getOrder_num();
                        BlueApp.historyState = indent.getState();
                        secondsClient = indent.getSecondsClient();
                        if (indent.getState() == 1) {
                            Log.i("zhaobudaoni===", "ls=1dache");
                            mainPayKuang.setVisibility(View.GONE);
                            mainPayKuangfinish.setVisibility(View.GONE);
                            PayDetail.setVisibility(View.GONE);
                            iv.setVisibility(View.VISIBLE);
                            Log.i("等待接单崩溃", "aassss");
                            centerText.setText("等待接单");
                            mBackBtn.setVisibility(View.GONE);
                            qvxiaoyueche.setVisibility(View.VISIBLE);
                            jishi.setVisibility(View.VISIBLE);
                            biankuang.setVisibility(View.VISIBLE);
                            main_ll.setVisibility(View.GONE);
                            threadtime = System.currentTimeMillis();
                            TimeWaitThread = new Thread(new TimeDengDai(threadtime));
                            TimeWaitThread.start();
                            for (Marker markerNew : markers) {
                                markerNew.remove();
                            }
                            llPopup.setVisibility(View.GONE);
                            hujiao.setText("呼叫专车");
                            isShowTaxi = false;
                        } else if (indent.getState() == 2) {
                            Log.i("zhaobudaoni===", "ls2jie");
                            mainPayKuang.setVisibility(View.GONE);
                            mainPayKuangfinish.setVisibility(View.GONE);
                            PayDetail.setVisibility(View.GONE);
                            for (Marker markerNew : markers) {
                                markerNew.remove();
                            }
                            mBackBtn.setVisibility(View.GONE);
                            Log.i("sldd==司机已", "====司机已接单======");
                            Log.i("======sfsdfsfsf=====s", Integer.parseInt(indent.getTaxi()) + "");
                            // Restores the accepted-order view: it asks for the driver's details
                            // and starts a new DriverLocThread with its flag set true. The cancel
                            // button stays available, because the title is '等待接驾'.
                            SimpleSocket.getInstance(MainActivity.this).getHistoryDriverInfo(Integer.parseInt(indent.getTaxi()));
                            DriverLocThread.isRun = true;
                            Thread mythread = new Thread(new DriverLocThread());
                            mythread.start();

                            xinxi.setVisibility(View.VISIBLE);
                            centerText.setText("等待接驾");
                            dingdan = indent.getOrder_num();
                            main_ll.setVisibility(View.GONE);
                            threadtime = 0;
                            qvxiaoyueche.setVisibility(View.VISIBLE);
                        } else if (indent.getState() == 3) {
                            Log.i("zhaobudaoni===", "ls3cancel");
                            Log.i("sldd", "====订单已取消======");
                        } else if (indent.getState() == 7) {
                            Log.i("zhaobudaoni===", "ls4finish");
                            BlueApp.historyState = indent.getState();
                            ivCenter.setVisibility(View.GONE);
                            if (carMarker != null) {
                                carMarker.remove();
                            }
                            for (Marker markerNew : markers) {
                                markerNew.remove();
                            }
                            SimpleSocket.getInstance(MainActivity.this).getHistoryDriverInfo(Integer.parseInt(indent.getTaxi()));
                            xinxi.setVisibility(View.VISIBLE);
                            isReceOrderRun = true;
                            mBackBtn.setVisibility(View.GONE);
                            jishi.setVisibility(View.GONE);
                            biankuang.setVisibility(View.GONE);
                            xingchengzhong.setVisibility(View.VISIBLE);
                            xingcheng.setVisibility(View.VISIBLE);
                            centerText.setText("行程中");
                            qvxiaoyueche.setVisibility(View.GONE);
                            main_ll.setVisibility(View.GONE);
                            Log.i("sldd", "====行程结束indent.getState() == 7======");
                            Zqbj.setText(indent.getQbj() + "");
                            Zshifukuan.setText(indent.getTital() + "");
                            Zyuancheng.setText(indent.getYuancheng() + "");
                            Zyejian.setText(indent.getYejianfei() + "");
                            Zlicheng.setText(indent.getMeigongli() + "");
                            Zzongchefei.setText(indent.getTital() + "");
                            Zchichang.setText(indent.getShichangfei() + "");
                            // Copies the restored fare into BlueApp.cost so the payment screen
                            // sees it. BlueApp.cost must already exist, since it is updated in
                            // place and not created here.
                            BlueApp.cost.setMeigongli(indent.getMeigongli());
                            BlueApp.cost.setYuancheng(indent.getYuancheng());
                            BlueApp.cost.setShichangfei(indent.getShichangfei());
                            BlueApp.cost.setQbj(indent.getQbj());
                            BlueApp.cost.setTital(indent.getTital());
                            BlueApp.cost.setYejianfei(indent.getYejianfei());
                            dingdan = indent.getOrder_num();
                            Log.i("dingdan===", dingdan + "");
                            PayDetail.setVisibility(View.VISIBLE);
                            mainPayKuang.setVisibility(View.GONE);
                            mainPayKuangfinish.setVisibility(View.VISIBLE);
                            Log.i("showdetail=", BlueApp.historyState + "");
                        } else if (indent.getState() == 8) {
                            Log.i("zhaobudaoni===", "ls_order_finish");
                            Log.i("sldd", "====订单完成======");
                            PayDetail.setVisibility(View.GONE);
                            mBackBtn.setVisibility(View.GONE);
                            mainPayKuang.setVisibility(View.GONE);
                            mainPayKuangfinish.setVisibility(View.GONE);
                            Intent intent1 = new Intent(MainActivity.this, EvaluateActivity.class);
                            intent1.putExtra("orderId", indent.getOrder_num());
                            intent1.putExtra("partner", indent.getPartner());
                            startActivity(intent1);
                            finish();
                        } else if (indent.getState() == 9) {
                            Log.i("zhaobudaoni===", "ls_xingchengkaishi");
                            ivCenter.setVisibility(View.GONE);
                            PayDetail.setVisibility(View.GONE);
                            mainPayKuang.setVisibility(View.VISIBLE);
                            mainPayKuangfinish.setVisibility(View.GONE);
                            gongli.setText(indent.getOrder_km() + "");
                            if (carMarker != null) {
                                carMarker.remove();
                            }
                            for (Marker markerNew : markers) {
                                markerNew.remove();
                            }
                            Log.i("iiii", "=======行程开始========");
                            SimpleSocket.getInstance(MainActivity.this).getHistoryDriverInfo(Integer.parseInt(indent.getTaxi()));
                            Log.i("zhaobudaoni===", "driverLocThread");
                            xinxi.setVisibility(View.VISIBLE);
                            isReceOrderRun = true;
                            mBackBtn.setVisibility(View.GONE);
                            jishi.setVisibility(View.GONE);
                            biankuang.setVisibility(View.GONE);
                            xingchengzhong.setVisibility(View.VISIBLE);
                            xingcheng.setVisibility(View.VISIBLE);
                            centerText.setText("行程中");
                            qvxiaoyueche.setVisibility(View.GONE);
                            main_ll.setVisibility(View.GONE);
                        }
                        main_ll.setVisibility(View.GONE);
                        llPopup.setVisibility(View.GONE);
                    } catch (Exception e) {
                        saveLogMessage(e);
                    }
                    break;

            }
        }
    };


    /**
     * Overwrites the private driver file with the text's bytes in the platform default charset.
     * Any failure is only printed, so the previous content may stay.
     */
    private void writeFiles(String content) {
        try {
            FileOutputStream fos = BlueApp.getAppContext().openFileOutput(FILENAME, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole private driver file into a String. It returns null when the file cannot be
     * opened or read, for example before writeFiles has ever run.
     */
    private String readFiles() {
        String content = null;
        try {
            FileInputStream fis = BlueApp.getAppContext().openFileInput(FILENAME);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            content = baos.toString();
            fis.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private void showStar(int tars) {
        // All five stars are emptied first, then the first N are filled. A rating of 3 fills star1
        // to star3, and any value outside 1 to 5, such as 0 or 6, leaves all of them empty.
        star1.setImageResource(R.drawable.star_empty);
        star2.setImageResource(R.drawable.star_empty);
        star3.setImageResource(R.drawable.star_empty);
        star4.setImageResource(R.drawable.star_empty);
        star5.setImageResource(R.drawable.star_empty);
        if (tars == 1) {
            star1.setImageResource(R.mipmap.star_24pxx);
        } else if (tars == 2) {
            star1.setImageResource(R.mipmap.star_24pxx);
            star2.setImageResource(R.mipmap.star_24pxx);
        } else if (tars == 3) {
            star1.setImageResource(R.mipmap.star_24pxx);
            star2.setImageResource(R.mipmap.star_24pxx);
            star3.setImageResource(R.mipmap.star_24pxx);
        } else if (tars == 4) {
            star1.setImageResource(R.mipmap.star_24pxx);
            star2.setImageResource(R.mipmap.star_24pxx);
            star3.setImageResource(R.mipmap.star_24pxx);
            star4.setImageResource(R.mipmap.star_24pxx);
        } else if (tars == 5) {
            star1.setImageResource(R.mipmap.star_24pxx);
            star2.setImageResource(R.mipmap.star_24pxx);
            star3.setImageResource(R.mipmap.star_24pxx);
            star4.setImageResource(R.mipmap.star_24pxx);
            star5.setImageResource(R.mipmap.star_24pxx);
        }
    }


    public void showUpdataDialog(boolean update) {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("版本升级");
        try {
            // The server sends the version message URL-encoded, so it is decoded as UTF-8 (a plus
            // sign becomes a space). If decoding throws, the dialog shows only its title.
            String msg = URLDecoder.decode(v.getVermessage(), "UTF-8");
            builer.setMessage(msg);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk();
            }
        });
        // For a forced update (update true) there is no cancel button, and the dialog ignores both
        // the back key and outside touches, so '确定' is the only way out.
        if (!update) {
            builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builer.setCancelable(false);
        AlertDialog dialog = builer.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*
     * 从服务器中下载APK
     */
    public void downLoadApk() {
        // The download runs on a new thread behind a non-cancelable horizontal progress dialog. A
        // file whose signatures differ from the installed app is deleted and a SecurityException
        // is thrown. That exception, like a download failure, closes the progress dialog and posts
        // APPUPDATE_NOT to the handler.
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(v.getInstallurl(), pd);
                    if (file != null && !hasMatchingSignature(file)) {
                        file.delete();
                        throw new SecurityException("安装包签名不一致");
                    }
                    // Waits 3 s after the download and check before opening the installer; the
                    // progress dialog stays up until installApk returns.
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss(); //下载或签名校验失败，也结束掉进度条对话框
                    Message msg = new Message();
                    msg.what = What.APPUPDATE_NOT;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 从服务器获得文件
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Returns null when external storage is not mounted. Otherwise the URL is decoded and
            // the body is written to bluecardriver.apk in the storage root, overwriting any
            // earlier copy. Progress is in KiB: a 2,500,000-byte body gives a maximum of 2441, and
            // an unknown length (-1) gives 0. Only a 5 s connect timeout is set.
            String s = URLDecoder.decode(path, "UTF-8");
            URL url = new URL(s);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            int maxLen = conn.getContentLength();    //文件在服务器中的总字节数
            pd.setMax(maxLen / 1024);    //设置进度条的最大值
            InputStream is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), "bluecardriver.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total / 1024);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * 比较安装包与当前应用的签名
     */
    private boolean hasMatchingSignature(File file) {
        // Returns false when the archive cannot be parsed, carries no signatures, or this package
        // cannot be found. Otherwise Arrays.equals compares both signature arrays element by
        // element in order, so the same signatures listed in a different order also count as
        // different.
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //安装apk
    protected void installApk(File file) {
        // 跳到手机自带安装界面
        Intent intent = new Intent();
        // NEW_TASK is set because the intent is started from the download thread. The system
        // installer gets a file Uri with the APK MIME type.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 获取版本号
     */
    @Override
    public int getVersionCode() {
        //拿到包管理器
        PackageManager packageManager = getPackageManager();
        // Reads this app's own versionCode, which APPUPDATE_OK compares with the server's subver.
        PackageInfo packInfo = null;
        try {
            //通过包管理器拿到包的信息
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionCode;
    }


    /**
     * 请求系统升级信息
     */
    public static void getSystemUpgrade() {
        try {
            // The app key and secret from CommAction are formatted into the query string together
            // with systemtype=android, then sent as bytes with the checkAppUpdate action. An
            // IOException is only printed, so no update dialog appears.
            String url = String.format("__API__[app_key]=%s&__API__[app_secret]=%s&systemtype=android", CommAction.App_Key_Secret[0], CommAction.App_Key_Secret[1]);
            SimpleSocket.getInstance().sendInfo(CommAction.checkAppUpdate, url.getBytes(), RequestType.getSystemUpdate);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Zeroing threadtime and clearing DriverLocThread.isRun stops their shared signals. The
        // location client, both searches and the map view are then released, and
        // mMapView.onDestroy follows the other releases.
        super.onDestroy();
        threadtime = 0;
        TimeWaitThread = null;
        DriverLocThread.isRun = false;
        mLocationClient.stop();
        mSearch.destroy();
        poiSearch.destroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to receive the activity's resume and pause calls, and StatService
        // records the page visit in the same pair.
        mMapView.onResume();

        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

        StatService.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls exit() and consumes the event, so the default back handling never
        // runs for this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every catch in the callbacks and handler cases ends here, and the exception is only printed.
     * Execution continues with whatever state was set before the failure.
     */
    public void saveLogMessage(Exception e) {
        e.printStackTrace();
    }
}
