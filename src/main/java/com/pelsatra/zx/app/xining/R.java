package com.pelsatra.zx.app.xining;

/**
 * Resource identifier holder class. Declares the styleable, xml, style and
 * string resource ID constants and their arrays.
 */
public final class R {
	public static final class styleable {
		/** Attributes that can be used with a SpanVariableGridView.
	     <p>Includes the following attributes:</p>
	     <table>
	     <colgroup align="left" />
	     <colgroup align="left" />
	     <tr><th>Attribute</th><th>Description</th></tr>
	     <tr><td><code>{@link #SpanVariableGridView_numColumns com.pelsatra.zx.app.xining:numColumns}</code></td><td></td></tr>
	     <tr><td><code>{@link #SpanVariableGridView_itemMargin com.pelsatra.zx.app.xining:itemMargin}</code></td><td></td></tr>
	     </table>
	     @see #SpanVariableGridView_numColumns
	     @see #SpanVariableGridView_itemMargin
	   */
	  public static final int[] SpanVariableGridView = {
	      0x7f010000, 0x7f010001
	  };
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#numColumns}
	     attribute's value can be found in the {@link #SpanVariableGridView} array.

@attr name com.pelsatra.zx.app.xining:numColumns
	  */
	  public static final int SpanVariableGridView_numColumns = 0;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#itemMargin}
	     attribute's value can be found in the {@link #SpanVariableGridView} array.

@attr name com.pelsatra.zx.app.xining:itemMargin
	  */
	  public static final int SpanVariableGridView_itemMargin = 1;
	  /** Attributes that can be used with a SwipeListView.
	     <p>Includes the following attributes:</p>
	     <table>
	     <colgroup align="left" />
	     <colgroup align="left" />
	     <tr><th>Attribute</th><th>Description</th></tr>
	     <tr><td><code>{@link #SwipeListView_swipeOpenOnLongPress com.pelsatra.zx.app.xining:swipeOpenOnLongPress}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeAnimationTime com.pelsatra.zx.app.xining:swipeAnimationTime}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeOffsetLeft com.pelsatra.zx.app.xining:swipeOffsetLeft}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeOffsetRight com.pelsatra.zx.app.xining:swipeOffsetRight}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeCloseAllItemsWhenMoveList com.pelsatra.zx.app.xining:swipeCloseAllItemsWhenMoveList}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeFrontView com.pelsatra.zx.app.xining:swipeFrontView}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeBackView com.pelsatra.zx.app.xining:swipeBackView}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeMode com.pelsatra.zx.app.xining:swipeMode}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeActionLeft com.pelsatra.zx.app.xining:swipeActionLeft}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeActionRight com.pelsatra.zx.app.xining:swipeActionRight}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeDrawableChecked com.pelsatra.zx.app.xining:swipeDrawableChecked}</code></td><td></td></tr>
	     <tr><td><code>{@link #SwipeListView_swipeDrawableUnchecked com.pelsatra.zx.app.xining:swipeDrawableUnchecked}</code></td><td></td></tr>
	     </table>
	     @see #SwipeListView_swipeOpenOnLongPress
	     @see #SwipeListView_swipeAnimationTime
	     @see #SwipeListView_swipeOffsetLeft
	     @see #SwipeListView_swipeOffsetRight
	     @see #SwipeListView_swipeCloseAllItemsWhenMoveList
	     @see #SwipeListView_swipeFrontView
	     @see #SwipeListView_swipeBackView
	     @see #SwipeListView_swipeMode
	     @see #SwipeListView_swipeActionLeft
	     @see #SwipeListView_swipeActionRight
	     @see #SwipeListView_swipeDrawableChecked
	     @see #SwipeListView_swipeDrawableUnchecked
	   */
	  public static final int[] SwipeListView = {
	      0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
	      0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
	      0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
	  };
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeOpenOnLongPress}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeOpenOnLongPress
	  */
	  public static final int SwipeListView_swipeOpenOnLongPress = 0;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeAnimationTime}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeAnimationTime
	  */
	  public static final int SwipeListView_swipeAnimationTime = 1;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeOffsetLeft}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeOffsetLeft
	  */
	  public static final int SwipeListView_swipeOffsetLeft = 2;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeOffsetRight}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeOffsetRight
	  */
	  public static final int SwipeListView_swipeOffsetRight = 3;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeCloseAllItemsWhenMoveList}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeCloseAllItemsWhenMoveList
	  */
	  public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeFrontView}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeFrontView
	  */
	  public static final int SwipeListView_swipeFrontView = 5;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeBackView}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeBackView
	  */
	  public static final int SwipeListView_swipeBackView = 6;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeMode}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeMode
	  */
	  public static final int SwipeListView_swipeMode = 7;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeActionLeft}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeActionLeft
	  */
	  public static final int SwipeListView_swipeActionLeft = 8;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeActionRight}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeActionRight
	  */
	  public static final int SwipeListView_swipeActionRight = 9;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeDrawableChecked}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeDrawableChecked
	  */
	  public static final int SwipeListView_swipeDrawableChecked = 10;
	  /**
	     <p>This symbol is the offset where the {@link com.pelsatra.zx.app.xining.R.attr#swipeDrawableUnchecked}
	     attribute's value can be found in the {@link #SwipeListView} array.

@attr name com.pelsatra.zx.app.xining:swipeDrawableUnchecked
	  */
	  public static final int SwipeListView_swipeDrawableUnchecked = 11;
	}

	public static final class xml {
		public static final int google_preferences = 0x7f050000;
	}

	public static final class style {
		public static final int CheckRecruitment = 0x7f0c0000;
		public static final int DiamondRatingBar = 0x7f0c0001;
		public static final int JobRecruitmentEdit = 0x7f0c0002;
		public static final int JobRecruitmentText = 0x7f0c0003;
		public static final int MyHeartBar = 0x7f0c0004;
		public static final int MyRatingBar = 0x7f0c0005;
		public static final int anim_window_report = 0x7f0c0006;
		public static final int anim_window_select = 0x7f0c0007;
		public static final int chat_user_content = 0x7f0c0008;
		public static final int chat_user_head = 0x7f0c0009;
		public static final int ed_resume_info = 0x7f0c000a;
		public static final int ed_resume_information = 0x7f0c000b;
		public static final int et_publish_house = 0x7f0c000c;
		public static final int fi_fi = 0x7f0c000d;
		public static final int fi_wr = 0x7f0c000e;
		public static final int fill_fill = 0x7f0c000f;
		public static final int fill_wr = 0x7f0c0010;
		public static final int fill_wr_14 = 0x7f0c0011;
		public static final int house_publish_line = 0x7f0c0012;
		public static final int albetia_dialog = 0x7f0c0013;
		public static final int albetia_index_dialog = 0x7f0c0014;
		public static final int albetia_version_dialog = 0x7f0c0015;
		public static final int layout_bottom = 0x7f0c0016;
		public static final int layout_house_detail = 0x7f0c0017;
		public static final int layout_publish_house = 0x7f0c0018;
		public static final int layout_user_reg = 0x7f0c0019;
		public static final int like_toast_dialog_style = 0x7f0c001a;
		public static final int line = 0x7f0c001b;
		public static final int listview = 0x7f0c001c;
		public static final int ma_wr_14 = 0x7f0c001d;
		public static final int main_bottom_rb = 0x7f0c001e;
		public static final int main_type_image = 0x7f0c001f;
		public static final int main_type_text = 0x7f0c0020;
		public static final int margin_left_right_10 = 0x7f0c0021;
		public static final int my_shop_fi_wr = 0x7f0c0022;
		public static final int padding_left_right_10 = 0x7f0c0023;
		public static final int padding_left_right_15 = 0x7f0c0024;
		public static final int sale_horizontal = 0x7f0c0025;
		public static final int sale_line = 0x7f0c0026;
		public static final int sale_listview = 0x7f0c0027;
		public static final int scrollview = 0x7f0c0028;
		public static final int scrollview_weight = 0x7f0c0029;
		public static final int scrollview_wr = 0x7f0c002a;
		public static final int share_menu_show = 0x7f0c002b;
		public static final int share_menu_text = 0x7f0c002c;
		public static final int shop_info_line = 0x7f0c002d;
		public static final int short_line = 0x7f0c002e;
		public static final int short_line2 = 0x7f0c002f;
		public static final int text_14 = 0x7f0c0030;
		public static final int text_15 = 0x7f0c0031;
		public static final int text_16 = 0x7f0c0032;
		public static final int text_18 = 0x7f0c0033;
		public static final int text_addshop = 0x7f0c0034;
		public static final int text_base_top = 0x7f0c0035;
		public static final int text_black_16 = 0x7f0c0036;
		public static final int text_chat_time = 0x7f0c0037;
		public static final int text_gray_16 = 0x7f0c0038;
		public static final int text_home_out = 0x7f0c0039;
		public static final int text_house_detail_call = 0x7f0c003a;
		public static final int text_house_detail_default = 0x7f0c003b;
		public static final int text_house_list_bottom = 0x7f0c003c;
		public static final int text_main_type = 0x7f0c003d;
		public static final int text_personal_bottom_type = 0x7f0c003e;
		public static final int text_personal_type = 0x7f0c003f;
		public static final int text_publish_house_name = 0x7f0c0040;
		public static final int text_sale_detail = 0x7f0c0041;
		public static final int text_select_photo_dialog = 0x7f0c0042;
		public static final int text_send_message_dialog = 0x7f0c0043;
		public static final int text_user_reg = 0x7f0c0044;
		public static final int text_window_select_photo = 0x7f0c0045;
		public static final int updateRecruitmentEdit = 0x7f0c0046;
		public static final int update_text = 0x7f0c0047;
		public static final int weight_height = 0x7f0c0048;
		public static final int weight_width = 0x7f0c0049;
		public static final int weight_width_wr = 0x7f0c004a;
		public static final int window_select_photo_amin = 0x7f0c004b;
		public static final int wr_fi = 0x7f0c004c;
		public static final int wr_fi_14 = 0x7f0c004d;
		public static final int wr_fill = 0x7f0c004e;
		public static final int wr_wr = 0x7f0c004f;
		public static final int wr_wr_12 = 0x7f0c0050;
		public static final int wr_wr_14 = 0x7f0c0051;
		public static final int wr_wr_14_pd5_mgtp5 = 0x7f0c0052;
	}

	public static final class string {
		public static final int $ = 0x7f0b0000;
		public static final int I_known = 0x7f0b0001;
		public static final int Wright_resume = 0x7f0b0002;
		public static final int about_us = 0x7f0b0003;
		public static final int acount = 0x7f0b0004;
		public static final int addJobRecruitment = 0x7f0b0005;
		public static final int add_collect_now = 0x7f0b0006;
		public static final int add_contact_man = 0x7f0b0007;
		public static final int add_fail = 0x7f0b0008;
		public static final int add_house_now = 0x7f0b0009;
		public static final int add_old_car_now = 0x7f0b000a;
		public static final int add_old_now = 0x7f0b000b;
		public static final int add_order = 0x7f0b000c;
		public static final int add_order_fail = 0x7f0b000d;
		public static final int add_order_success = 0x7f0b000e;
		public static final int add_resume_now = 0x7f0b000f;
		public static final int add_shopaddress = 0x7f0b0010;
		public static final int add_shopaddress_e = 0x7f0b0011;
		public static final int add_shoparea = 0x7f0b0012;
		public static final int add_shoparea_e = 0x7f0b0013;
		public static final int add_shopcall = 0x7f0b0014;
		public static final int add_shopcall_e = 0x7f0b0015;
		public static final int add_shopintroduce = 0x7f0b0016;
		public static final int add_shopintroduce_e = 0x7f0b0017;
		public static final int add_shopkeyword = 0x7f0b0018;
		public static final int add_shopkeyword_e = 0x7f0b0019;
		public static final int add_shopname = 0x7f0b001a;
		public static final int add_shopname_e = 0x7f0b001b;
		public static final int add_shopposition = 0x7f0b001c;
		public static final int add_shopposition_e = 0x7f0b001d;
		public static final int add_shopstate = 0x7f0b001e;
		public static final int add_shopstate_e = 0x7f0b001f;
		public static final int add_shoptime = 0x7f0b0020;
		public static final int add_shoptime_e = 0x7f0b0021;
		public static final int add_shoptype = 0x7f0b0022;
		public static final int add_shoptype_e = 0x7f0b0023;
		public static final int add_success = 0x7f0b0024;
		public static final int added = 0x7f0b0025;
		public static final int addedJobRecruitment = 0x7f0b0026;
		public static final int addgood_close = 0x7f0b0027;
		public static final int addgood_detail = 0x7f0b0028;
		public static final int addgood_detail_e = 0x7f0b0029;
		public static final int addgood_istop = 0x7f0b002a;
		public static final int addgood_istop_e = 0x7f0b002b;
		public static final int addgood_name = 0x7f0b002c;
		public static final int addgood_name_e = 0x7f0b002d;
		public static final int addgood_ok = 0x7f0b002e;
		public static final int addgood_open = 0x7f0b002f;
		public static final int addgood_price = 0x7f0b0030;
		public static final int addgood_price_e = 0x7f0b0031;
		public static final int addgood_recommen = 0x7f0b0032;
		public static final int addgood_recommen_e = 0x7f0b0033;
		public static final int addimg = 0x7f0b0034;
		public static final int addimg_most_four = 0x7f0b0035;
		public static final int adding_collect = 0x7f0b0036;
		public static final int adding_resume = 0x7f0b0037;
		public static final int address = 0x7f0b0038;
		public static final int address_empty = 0x7f0b0039;
		public static final int adverse_detail = 0x7f0b003a;
		public static final int affirm_pwd = 0x7f0b003b;
		public static final int afternoon = 0x7f0b003c;
		public static final int album = 0x7f0b003d;
		public static final int alipay_client = 0x7f0b003e;
		public static final int alipay_client_setup = 0x7f0b003f;
		public static final int all = 0x7f0b0040;
		public static final int all_city = 0x7f0b0041;
		public static final int all_country = 0x7f0b0042;
		public static final int all_food = 0x7f0b0043;
		public static final int all_post = 0x7f0b0044;
		public static final int all_sex = 0x7f0b0045;
		public static final int all_type = 0x7f0b0046;
		public static final int allgoods = 0x7f0b0047;
		public static final int amendment = 0x7f0b0048;
		public static final int app_name_fuyang = 0x7f0b0049;
		public static final int app_name_huangyan = 0x7f0b004a;
		public static final int app_name_hulunbeier = 0x7f0b004b;
		public static final int app_name_nanyang = 0x7f0b004c;
		public static final int app_name_ninghai = 0x7f0b004d;
		public static final int app_name_shangrao = 0x7f0b004e;
		public static final int app_name_shangyu = 0x7f0b004f;
		public static final int app_name_shengzhou = 0x7f0b0050;
		public static final int app_name_tiantai = 0x7f0b0051;
		public static final int app_name_xinchang = 0x7f0b0052;
		public static final int app_name_xining = 0x7f0b0053;
		public static final int app_name_zhuji = 0x7f0b0054;
		public static final int app_review = 0x7f0b0055;
		public static final int app_team = 0x7f0b0056;
		public static final int apply = 0x7f0b0057;
		public static final int apply_fail = 0x7f0b0058;
		public static final int apply_no = 0x7f0b0059;
		public static final int apply_success = 0x7f0b005a;
		public static final int applyed = 0x7f0b005b;
		public static final int applying_position = 0x7f0b005c;
		public static final int ar_content_empty = 0x7f0b005d;
		public static final int ar_title_empty = 0x7f0b005e;
		public static final int area = 0x7f0b005f;
		public static final int area_empty = 0x7f0b0060;
		public static final int area_empty_ = 0x7f0b0061;
		public static final int atmost_photo = 0x7f0b0062;
		public static final int attention = 0x7f0b0063;
		public static final int attention_aleady = 0x7f0b0064;
		public static final int attention_fa = 0x7f0b0065;
		public static final int attention_fail = 0x7f0b0066;
		public static final int attention_have = 0x7f0b0067;
		public static final int attention_self = 0x7f0b0068;
		public static final int attention_su = 0x7f0b0069;
		public static final int attention_success = 0x7f0b006a;
		public static final int auto = 0x7f0b006b;
		public static final int back = 0x7f0b006c;
		public static final int bap_location_myself = 0x7f0b006d;
		public static final int bap_start_end = 0x7f0b006e;
		public static final int beijing = 0x7f0b006f;
		public static final int birth = 0x7f0b0070;
		public static final int birthDemo = 0x7f0b0071;
		public static final int birth_empty = 0x7f0b0072;
		public static final int birthday = 0x7f0b0073;
		public static final int birthday_data = 0x7f0b0074;
		public static final int birthday_format = 0x7f0b0075;
		public static final int black_fail = 0x7f0b0076;
		public static final int black_success = 0x7f0b0077;
		public static final int bottom_wage = 0x7f0b0078;
		public static final int boy = 0x7f0b0079;
		public static final int brand_empty = 0x7f0b007a;
		public static final int business_memeber = 0x7f0b007b;
		public static final int buy_end_have = 0x7f0b007c;
		public static final int buy_go_on = 0x7f0b007d;
		public static final int buy_look_pick_code = 0x7f0b007e;
		public static final int buy_pick_code = 0x7f0b007f;
		public static final int buy_start_have = 0x7f0b0080;
		public static final int buy_success = 0x7f0b0081;
		public static final int buy_success_shop_name = 0x7f0b0082;
		public static final int buy_success_title = 0x7f0b0083;
		public static final int buy_time = 0x7f0b0084;
		public static final int c_attention = 0x7f0b0085;
		public static final int c_attention_fail = 0x7f0b0086;
		public static final int c_attention_success = 0x7f0b0087;
		public static final int c_black_fail = 0x7f0b0088;
		public static final int c_black_success = 0x7f0b0089;
		public static final int call_inform = 0x7f0b008a;
		public static final int call_phone = 0x7f0b008b;
		public static final int call_search_top = 0x7f0b008c;
		public static final int cancel = 0x7f0b008d;
		public static final int cancel_fail = 0x7f0b008e;
		public static final int cancel_success = 0x7f0b008f;
		public static final int car_ad_download = 0x7f0b0090;
		public static final int car_brand = 0x7f0b0091;
		public static final int car_brand_eg = 0x7f0b0092;
		public static final int car_color = 0x7f0b0093;
		public static final int car_color_eg = 0x7f0b0094;
		public static final int car_detail_info = 0x7f0b0095;
		public static final int car_dt_barnd = 0x7f0b0096;
		public static final int car_dt_color = 0x7f0b0097;
		public static final int car_dt_gearbox = 0x7f0b0098;
		public static final int car_dt_mile = 0x7f0b0099;
		public static final int car_dt_price = 0x7f0b009a;
		public static final int car_gearbox = 0x7f0b009b;
		public static final int car_have = 0x7f0b009c;
		public static final int car_info = 0x7f0b009d;
		public static final int car_info_not_exist = 0x7f0b009e;
		public static final int car_intruduction = 0x7f0b009f;
		public static final int car_intruduction_eg = 0x7f0b00a0;
		public static final int car_linkman = 0x7f0b00a1;
		public static final int car_linkman_eg = 0x7f0b00a2;
		public static final int car_mileage = 0x7f0b00a3;
		public static final int car_mileage_eg = 0x7f0b00a4;
		public static final int car_num = 0x7f0b00a5;
		public static final int car_num_empty = 0x7f0b00a6;
		public static final int car_other_info = 0x7f0b00a7;
		public static final int car_phone = 0x7f0b00a8;
		public static final int car_phone_eg = 0x7f0b00a9;
		public static final int car_price = 0x7f0b00aa;
		public static final int car_time = 0x7f0b00ab;
		public static final int car_time_eg = 0x7f0b00ac;
		public static final int car_title = 0x7f0b00ad;
		public static final int car_title_eg = 0x7f0b00ae;
		public static final int car_title_empty = 0x7f0b00af;
		public static final int change_info = 0x7f0b00b0;
		public static final int change_order_state = 0x7f0b00b1;
		public static final int check_all = 0x7f0b00b2;
		public static final int check_code_tip = 0x7f0b00b3;
		public static final int check_info = 0x7f0b00b4;
		public static final int check_up = 0x7f0b00b5;
		public static final int check_version_update = 0x7f0b00b6;
		public static final int checked_not_pass = 0x7f0b00b7;
		public static final int checked_pass = 0x7f0b00b8;
		public static final int checking = 0x7f0b00b9;
		public static final int choose_act = 0x7f0b00ba;
		public static final int choose_job = 0x7f0b00bb;
		public static final int choose_pay = 0x7f0b00bc;
		public static final int choose_porvince = 0x7f0b00bd;
		public static final int choose_town = 0x7f0b00be;
		public static final int circle_title = 0x7f0b00bf;
		public static final int circle_title_detail = 0x7f0b00c0;
		public static final int circle_type = 0x7f0b00c1;
		public static final int class_num = 0x7f0b00c2;
		public static final int class_num_empty = 0x7f0b00c3;
		public static final int clean_search = 0x7f0b00c4;
		public static final int clean_su = 0x7f0b00c5;
		public static final int cliam_already = 0x7f0b00c6;
		public static final int cliam_already1 = 0x7f0b00c7;
		public static final int cliam_fail = 0x7f0b00c8;
		public static final int cliam_success = 0x7f0b00c9;
		public static final int click_fail = 0x7f0b00ca;
		public static final int click_install = 0x7f0b00cb;
		public static final int click_success = 0x7f0b00cc;
		public static final int clicked = 0x7f0b00cd;
		public static final int close_mode = 0x7f0b00ce;
		public static final int code_check = 0x7f0b00cf;
		public static final int code_send_tip = 0x7f0b00d0;
		public static final int collect_fail = 0x7f0b00d1;
		public static final int collect_position = 0x7f0b00d2;
		public static final int collect_re = 0x7f0b00d3;
		public static final int collect_resume = 0x7f0b00d4;
		public static final int collect_success = 0x7f0b00d5;
		public static final int collect_type_name = 0x7f0b00d6;
		public static final int color_empty = 0x7f0b00d7;
		public static final int comm_circle = 0x7f0b00d8;
		public static final int comment = 0x7f0b00d9;
		public static final int comment_count = 0x7f0b00da;
		public static final int comment_detail = 0x7f0b00db;
		public static final int comment_empty = 0x7f0b00dc;
		public static final int comment_fail = 0x7f0b00dd;
		public static final int comment_success = 0x7f0b00de;
		public static final int commonuse = 0x7f0b00df;
		public static final int company = 0x7f0b00e0;
		public static final int company_address = 0x7f0b00e1;
		public static final int company_empty = 0x7f0b00e2;
		public static final int company_link = 0x7f0b00e3;
		public static final int company_name = 0x7f0b00e4;
		public static final int company_phone = 0x7f0b00e5;
		public static final int confict_login = 0x7f0b00e6;
		public static final int contact = 0x7f0b00e7;
		public static final int contact_empty = 0x7f0b00e8;
		public static final int contact_invalid = 0x7f0b00e9;
		public static final int contact_man = 0x7f0b00ea;
		public static final int content_empty = 0x7f0b00eb;
		public static final int contribute_fail = 0x7f0b00ec;
		public static final int contribute_have = 0x7f0b00ed;
		public static final int contribute_success = 0x7f0b00ee;
		public static final int country_man = 0x7f0b00ef;
		public static final int country_man_intrud = 0x7f0b00f0;
		public static final int country_memeber = 0x7f0b00f1;
		public static final int country_specail_intrud = 0x7f0b00f2;
		public static final int country_specail_intrud_fix = 0x7f0b00f3;
		public static final int county_sight = 0x7f0b00f4;
		public static final int custom_price = 0x7f0b00f5;
		public static final int day = 0x7f0b00f6;
		public static final int deal_ing = 0x7f0b00f7;
		public static final int deduct_money = 0x7f0b00f8;
		public static final int deduct_score = 0x7f0b00f9;
		public static final int default_phone = 0x7f0b00fa;
		public static final int del = 0x7f0b00fb;
		public static final int delete = 0x7f0b00fc;
		public static final int delete_all = 0x7f0b00fd;
		public static final int delete_circle = 0x7f0b00fe;
		public static final int delete_fail = 0x7f0b00ff;
		public static final int delete_ing = 0x7f0b0100;
		public static final int delete_select = 0x7f0b0101;
		public static final int delete_success = 0x7f0b0102;
		public static final int deleting = 0x7f0b0103;
		public static final int deling = 0x7f0b0104;
		public static final int deling_recuritment = 0x7f0b0105;
		public static final int deling_resume = 0x7f0b0106;
		public static final int detail = 0x7f0b0107;
		public static final int detail_comment = 0x7f0b0108;
		public static final int detail_info = 0x7f0b0109;
		public static final int distance = 0x7f0b010a;
		public static final int district = 0x7f0b010b;
		public static final int districtDemo = 0x7f0b010c;
		public static final int district_empty = 0x7f0b010d;
		public static final int disturb_mode = 0x7f0b010e;
		public static final int disturb_tip = 0x7f0b010f;
		public static final int down_failed = 0x7f0b0110;
		public static final int down_finish = 0x7f0b0111;
		public static final int downloading = 0x7f0b0112;
		public static final int edit = 0x7f0b0113;
		public static final int edit_fail = 0x7f0b0114;
		public static final int edit_info = 0x7f0b0115;
		public static final int edit_pwd = 0x7f0b0116;
		public static final int edit_shop_info = 0x7f0b0117;
		public static final int edit_shop_save = 0x7f0b0118;
		public static final int edit_shopaddress = 0x7f0b0119;
		public static final int edit_shoparea = 0x7f0b011a;
		public static final int edit_shopcall = 0x7f0b011b;
		public static final int edit_shopintroduce = 0x7f0b011c;
		public static final int edit_shopkeyword = 0x7f0b011d;
		public static final int edit_shopname = 0x7f0b011e;
		public static final int edit_shopposition = 0x7f0b011f;
		public static final int edit_shopprice = 0x7f0b0120;
		public static final int edit_shoppubtime = 0x7f0b0121;
		public static final int edit_shopstate = 0x7f0b0122;
		public static final int edit_shoptime = 0x7f0b0123;
		public static final int edit_shoptype = 0x7f0b0124;
		public static final int edit_success = 0x7f0b0125;
		public static final int editing_pwd = 0x7f0b0126;
		public static final int editing_recuritment = 0x7f0b0127;
		public static final int editing_resume = 0x7f0b0128;
		public static final int editshopinfo = 0x7f0b0129;
		public static final int eight = 0x7f0b012a;
		public static final int ellip = 0x7f0b012b;
		public static final int empty = 0x7f0b012c;
		public static final int empty_real = 0x7f0b012d;
		public static final int ems_call = 0x7f0b012e;
		public static final int ems_common = 0x7f0b012f;
		public static final int ems_commpany = 0x7f0b0130;
		public static final int ems_company_empty = 0x7f0b0131;
		public static final int ems_emscall = 0x7f0b0132;
		public static final int ems_haved = 0x7f0b0133;
		public static final int ems_myems = 0x7f0b0134;
		public static final int ems_number = 0x7f0b0135;
		public static final int ems_query = 0x7f0b0136;
		public static final int ems_querynow = 0x7f0b0137;
		public static final int ems_se_commpany = 0x7f0b0138;
		public static final int emsnum_empty = 0x7f0b0139;
		public static final int error_fail = 0x7f0b013a;
		public static final int error_info = 0x7f0b013b;
		public static final int error_input = 0x7f0b013c;
		public static final int error_success = 0x7f0b013d;
		public static final int ershoucar = 0x7f0b013e;
		public static final int et_shop_cliam_address = 0x7f0b013f;
		public static final int et_shop_cliam_biref = 0x7f0b0140;
		public static final int et_shop_cliam_name = 0x7f0b0141;
		public static final int et_shop_cliam_phone = 0x7f0b0142;
		public static final int exit = 0x7f0b0143;
		public static final int exit_ing = 0x7f0b0144;
		public static final int exit_login = 0x7f0b0145;
		public static final int experience = 0x7f0b0146;
		public static final int experienceDemo = 0x7f0b0147;
		public static final int experience_empty = 0x7f0b0148;
		public static final int experienced = 0x7f0b0149;
		public static final int extension = 0x7f0b014a;
		public static final int famousman_have = 0x7f0b014b;
		public static final int fast_service = 0x7f0b014c;
		public static final int feedback = 0x7f0b014d;
		public static final int fill_information = 0x7f0b014e;
		public static final int find = 0x7f0b014f;
		public static final int find_area = 0x7f0b0150;
		public static final int find_fail = 0x7f0b0151;
		public static final int find_food = 0x7f0b0152;
		public static final int find_goods = 0x7f0b0153;
		public static final int find_now = 0x7f0b0154;
		public static final int find_pwd = 0x7f0b0155;
		public static final int find_success = 0x7f0b0156;
		public static final int five = 0x7f0b0157;
		public static final int fix_fail = 0x7f0b0158;
		public static final int fix_success = 0x7f0b0159;
		public static final int floor_empty = 0x7f0b015a;
		public static final int food = 0x7f0b015b;
		public static final int format_news_re_look = 0x7f0b015c;
		public static final int four = 0x7f0b015d;
		public static final int four_have = 0x7f0b015e;
		public static final int free_public = 0x7f0b015f;
		public static final int friend_chat = 0x7f0b0160;
		public static final int friend_circle = 0x7f0b0161;
		public static final int friend_find = 0x7f0b0162;
		public static final int friend_message_reply = 0x7f0b0163;
		public static final int friend_msg_reply = 0x7f0b0164;
		public static final int friend_msg_reply_hint = 0x7f0b0165;
		public static final int friend_msg_reply_self = 0x7f0b0166;
		public static final int friends_info = 0x7f0b0167;
		public static final int frind_show = 0x7f0b0168;
		public static final int fuyang_login = 0x7f0b0169;
		public static final int galary = 0x7f0b016a;
		public static final int gear_num = 0x7f0b016b;
		public static final int gear_num_empty = 0x7f0b016c;
		public static final int get_all_country = 0x7f0b016d;
		public static final int get_all_position = 0x7f0b016e;
		public static final int get_area_list = 0x7f0b016f;
		public static final int get_check_code = 0x7f0b0170;
		public static final int get_circle = 0x7f0b0171;
		public static final int get_circle_class = 0x7f0b0172;
		public static final int get_class_list = 0x7f0b0173;
		public static final int get_content_first = 0x7f0b0174;
		public static final int get_data_failed = 0x7f0b0175;
		public static final int get_food_list = 0x7f0b0176;
		public static final int get_goal_list = 0x7f0b0177;
		public static final int get_house_class_list = 0x7f0b0178;
		public static final int get_house_type_list = 0x7f0b0179;
		public static final int get_map_info = 0x7f0b017a;
		public static final int get_position_list = 0x7f0b017b;
		public static final int get_resume_list = 0x7f0b017c;
		public static final int get_shop_empty = 0x7f0b017d;
		public static final int get_shopid_empty = 0x7f0b017e;
		public static final int get_trade_list = 0x7f0b017f;
		public static final int get_type_list = 0x7f0b0180;
		public static final int get_user_class_list = 0x7f0b0181;
		public static final int get_user_fail = 0x7f0b0182;
		public static final int get_user_info_ing = 0x7f0b0183;
		public static final int get_verification_code = 0x7f0b0184;
	}
}
