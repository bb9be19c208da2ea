package com.quick.vpnhub;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black=0x7f060036;
    public static final int color_222222=0x7f060047;
    public static final int color_bg=0x7f060048;
    public static final int color_ff6726=0x7f06004a;
    public static final int purple_200=0x7f0602b5;
    public static final int purple_500=0x7f0602b6;
    public static final int purple_700=0x7f0602b7;
    public static final int teal_200=0x7f0602c4;
    public static final int teal_700=0x7f0602c5;
    public static final int white=0x7f0602c8;
  }

  public static final class drawable {
    private drawable() {}

    public static final int about=0x7f080082;
    public static final int back=0x7f0800ad;
    public static final int ca=0x7f0800b6;
    public static final int de=0x7f0800e1;
    public static final int dk=0x7f0800e7;
    public static final int es=0x7f0800e8;
    public static final int exhibit=0x7f0800e9;
    public static final int fi=0x7f080139;
    public static final int fr=0x7f08013a;
    public static final int gb=0x7f08013b;
    public static final int go=0x7f08013c;
    public static final int ic_close=0x7f080143;
    public static final int ic_launcher_background=0x7f080145;
    public static final int ic_launcher_foreground=0x7f080146;
    public static final int ic_location=0x7f080147;
    public static final int ic_more=0x7f08014b;
    public static final int ic_tip=0x7f080151;
    public static final int icon=0x7f080152;
    public static final int icon_go=0x7f080153;
    public static final int ip=0x7f080154;
    public static final int it=0x7f080155;
    public static final int jp=0x7f080156;
    public static final int kr=0x7f080157;
    public static final int list=0x7f080158;
    public static final int mn=0x7f080177;
    public static final int more=0x7f080178;
    public static final int my=0x7f08019f;
    public static final int nav_set=0x7f0801a0;
    public static final int no=0x7f0801a2;
    public static final int privacy=0x7f0801b0;
    public static final int progressbar_bg=0x7f0801b3;
    public static final int ru=0x7f0801b6;
    public static final int security=0x7f0801b7;
    public static final int security_1=0x7f0801b8;
    public static final int select=0x7f0801b9;
    public static final int selected=0x7f0801ba;
    public static final int sg=0x7f0801bb;
    public static final int shape_btn=0x7f0801be;
    public static final int shape_stoke=0x7f0801c1;
    public static final int shape_stoke_gary=0x7f0801c2;
    public static final int shape_white=0x7f0801c3;
    public static final int share=0x7f0801c4;
    public static final int signal_f=0x7f0801c5;
    public static final int signal_l=0x7f0801c6;
    public static final int speed=0x7f0801c7;
    public static final int speed_1=0x7f0801c8;
    public static final int th=0x7f0801ca;
    public static final int us=0x7f0801ce;
  }

  public static final class id {
    private id() {}

    public static final int Cancel=0x7f0a000b;
    public static final int adView=0x7f0a0058;
    public static final int app_name=0x7f0a006b;
    public static final int base_title=0x7f0a007b;
    public static final int bg=0x7f0a0080;
    public static final int chronometer=0x7f0a00a5;
    public static final int city=0x7f0a00a7;
    public static final int content=0x7f0a00bf;
    public static final int country=0x7f0a00c6;
    public static final int dis_lay=0x7f0a00de;
    public static final int down_unit2=0x7f0a00e5;
    public static final int gmail=0x7f0a014b;
    public static final int icon=0x7f0a0159;
    public static final int ip=0x7f0a0170;
    public static final int iv_back=0x7f0a0174;
    public static final int iv_check=0x7f0a0175;
    public static final int iv_delay=0x7f0a0176;
    public static final int iv_flag=0x7f0a0177;
    public static final int iv_more=0x7f0a017a;
    public static final int iv_server=0x7f0a017b;
    public static final int latitude=0x7f0a0182;
    public static final int lay_progress=0x7f0a0184;
    public static final int lay_report=0x7f0a0185;
    public static final int lin_loading=0x7f0a018c;
    public static final int lin_server=0x7f0a018d;
    public static final int longitude=0x7f0a019f;
    public static final int lottie_connected=0x7f0a01a0;
    public static final int lottie_connecting=0x7f0a01a1;
    public static final int lottie_connection=0x7f0a01a2;
    public static final int lottie_guide=0x7f0a01a3;
    public static final int lottie_ip=0x7f0a01a4;
    public static final int lottie_speed=0x7f0a01a6;
    public static final int lottie_wifi=0x7f0a01a7;
    public static final int mac=0x7f0a01aa;
    public static final int my_native_view=0x7f0a01f0;
    public static final int new_lay=0x7f0a0212;
    public static final int num_download=0x7f0a021b;
    public static final int num_upload=0x7f0a021c;
    public static final int old_lay=0x7f0a021e;
    public static final int progress_bar=0x7f0a023f;
    public static final int reconnect=0x7f0a0244;
    public static final int recyclerView=0x7f0a0246;
    public static final int regin=0x7f0a0248;
    public static final int report_lay=0x7f0a0249;
    public static final int security=0x7f0a027c;
    public static final int server_guoqi=0x7f0a0282;
    public static final int server_name=0x7f0a0283;
    public static final int signal=0x7f0a028c;
    public static final int speed=0x7f0a029b;
    public static final int switch_node=0x7f0a02b7;
    public static final int text=0x7f0a02c6;
    public static final int title_lay=0x7f0a02da;
    public static final int tl_5=0x7f0a02dc;
    public static final int tv_about=0x7f0a02e9;
    public static final int tv_agree=0x7f0a02ea;
    public static final int tv_down2=0x7f0a02ee;
    public static final int tv_ip=0x7f0a02ef;
    public static final int tv_name=0x7f0a02f0;
    public static final int tv_note=0x7f0a02f1;
    public static final int tv_ping=0x7f0a02f3;
    public static final int tv_policy=0x7f0a02f4;
    public static final int tv_progress=0x7f0a02f5;
    public static final int tv_server=0x7f0a02f7;
    public static final int tv_share=0x7f0a02f8;
    public static final int tv_speed=0x7f0a02f9;
    public static final int tv_status=0x7f0a02fa;
    public static final int tv_title=0x7f0a02fd;
    public static final int tv_up2=0x7f0a02fe;
    public static final int tv_wifi=0x7f0a02ff;
    public static final int type=0x7f0a0300;
    public static final int unit_download=0x7f0a0303;
    public static final int unit_upload=0x7f0a0304;
    public static final int up_unit2=0x7f0a0308;
    public static final int webView=0x7f0a0315;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_failure_page=0x7f0d002e;
    public static final int activity_home_page=0x7f0d002f;
    public static final int activity_ip_page=0x7f0d0030;
    public static final int activity_list_page=0x7f0d0031;
    public static final int activity_policy_page=0x7f0d0032;
    public static final int activity_setting_page=0x7f0d0033;
    public static final int activity_speed_page=0x7f0d0034;
    public static final int activity_start_page=0x7f0d0035;
    public static final int activity_success_page=0x7f0d0036;
    public static final int activity_us_page=0x7f0d0037;
    public static final int activity_wifi_page=0x7f0d0038;
    public static final int item_server=0x7f0d0060;
    public static final int pop_speed=0x7f0d00c7;
    public static final int pop_tip=0x7f0d00c8;
    public static final int quick_toolbar=0x7f0d00d9;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher=0x7f100000;
    public static final int ic_launcher_round=0x7f100001;
    public static final int logo=0x7f100002;
  }

  public static final class string {
    private string() {}

    public static final int app_name=0x7f13001e;
    public static final int facebook_app_id=0x7f1300b2;
    public static final int facebook_client_token=0x7f1300b3;
    public static final int gmail=0x7f1300b9;
    public static final int privacy_policy=0x7f13014c;
    public static final int privacy_policy_content2=0x7f13014d;
  }

  public static final class style {
    private style() {}

    public static final int Theme_V05_orangeVPN=0x7f1402b9;
    public static final int Theme_baseTheme=0x7f1402ba;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules=0x7f160000;
    public static final int data_extraction_rules=0x7f160001;
    public static final int network_security_config=0x7f160003;
  }
}
