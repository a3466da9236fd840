package com.obtetor.forg;

public final class R {
  public static final class attr {
  }
  public static final class drawable {
    public static final int fnphotograph_cancel_bg=0x7f020000;
    public static final int fnphotograph_cancel_bg_h=0x7f020001;
    public static final int fnphotograph_cancel_btn_selector=0x7f020002;
    public static final int fnphotograph_flashmode_auto=0x7f020003;
    public static final int fnphotograph_flashmode_close=0x7f020004;
    public static final int fnphotograph_flashmode_open=0x7f020005;
    public static final int fnphotograph_ok=0x7f020006;
    public static final int fnphotograph_ok_btn_selector=0x7f020007;
    public static final int fnphotograph_ok_h=0x7f020008;
    public static final int fnphotograph_rephotograph=0x7f020009;
    public static final int fnphotograph_rephotograph_btn_selector=0x7f02000a;
    public static final int fnphotograph_rephotograph_h=0x7f02000b;
    public static final int fnphotograph_switchcamera=0x7f02000c;
    public static final int fnphotograph_switchcamera_btn_selector=0x7f02000d;
    public static final int fnphotograph_switchcamera_h=0x7f02000e;
    public static final int fnphotograph_takephoto_bg=0x7f02000f;
    public static final int fnphotograph_takephoto_bg_h=0x7f020010;
    public static final int fnphotograph_takephoto_btn_selector=0x7f020011;
    public static final int gdt_ic_express_back_to_port=0x7f020012;
    public static final int gdt_ic_express_close=0x7f020013;
    public static final int gdt_ic_express_enter_fullscreen=0x7f020014;
    public static final int gdt_ic_express_pause=0x7f020015;
    public static final int gdt_ic_express_play=0x7f020016;
    public static final int gdt_ic_express_volume_off=0x7f020017;
    public static final int gdt_ic_express_volume_on=0x7f020018;
    public static final int mo_tencent_anim_zoomin=0x7f020019;
    public static final int mo_tencent_anim_zoomout=0x7f02001a;
    public static final int shape_gray=0x7f02001b;
    public static final int shape_gray2=0x7f02001c;
    public static final int shape_red=0x7f02001d;
    public static final int shape_red2=0x7f02001e;
    public static final int shape_selector=0x7f02001f;
    public static final int shape_selector2=0x7f020020;
    public static final int shape_yellow=0x7f020021;
    public static final int shape_yellow2=0x7f020022;
    public static final int uz_copyright=0x7f020023;
    public static final int uz_icon=0x7f020024;
    public static final int uz_pull_down_refresh_arrow=0x7f020025;
    public static final int uz_splash_bg=0x7f020026;
  }
  public static final class id {
    public static final int activity_native_express=0x7f080021;
    public static final int app_logo=0x7f080023;
    public static final int btLock=0x7f080007;
    public static final int btSubmit=0x7f080008;
    public static final int cancelBtn=0x7f080011;
    public static final int compass_pointer=0x7f080004;
    public static final int container=0x7f080022;
    public static final int flCompass=0x7f080003;
    public static final int flLock=0x7f080006;
    public static final int flashAuto=0x7f08000d;
    public static final int flashClose=0x7f08000f;
    public static final int flashLightSetting=0x7f08000c;
    public static final int flashModeBtn=0x7f080010;
    public static final int flashOpen=0x7f08000e;
    public static final int icon=0x7f08002c;
    public static final int imgClipView=0x7f080017;
    public static final int imgView=0x7f080016;
    public static final int layout=0x7f080018;
    public static final int leftBtn=0x7f080028;
    public static final int leftright=0x7f08001c;
    public static final int leftright_left=0x7f08001d;
    public static final int leftright_right=0x7f08001e;
    public static final int list=0x7f08002b;
    public static final int okBtn=0x7f080013;
    public static final int optLayout=0x7f080012;
    public static final int previewImage=0x7f080015;
    public static final int repeatBtn=0x7f080014;
    public static final int rightBtn=0x7f08002a;
    public static final int rlBrief=0x7f080005;
    public static final int shake=0x7f08001f;
    public static final int shake_view=0x7f080020;
    public static final int skip_view=0x7f080025;
    public static final int splash_container=0x7f080024;
    public static final int splash_holder=0x7f080026;
    public static final int switchCameraBtn=0x7f08000b;
    public static final int takePhotoBtn=0x7f08000a;
    public static final int thumbnailImage=0x7f080009;
    public static final int title=0x7f080027;
    public static final int title_txt=0x7f080029;
    public static final int tvDown=0x7f080002;
    public static final int tvOrientation=0x7f080001;
    public static final int txt=0x7f08002d;
    public static final int updown=0x7f080019;
    public static final int updown_down=0x7f08001b;
    public static final int updown_up=0x7f08001a;
    public static final int view_compass=0x7f080000;
  }
  public static final class layout {
    public static final int background_circle=0x7f040000;
    public static final int compass_layout=0x7f040001;
    public static final int fnphotograph_camera_footer_layout=0x7f040002;
    public static final int fnphotograph_camera_header_layout=0x7f040003;
    public static final int fnphotograph_imagepreview_layout=0x7f040004;
    public static final int mo_fnimgclip=0x7f040005;
    public static final int mo_shakeview_main=0x7f040006;
    public static final int mo_tencent_native=0x7f040007;
    public static final int mo_tencent_tencentads_splash=0x7f040008;
    public static final int mo_ui_muti_selector=0x7f040009;
    public static final int mo_ui_muti_selector_item_left=0x7f04000a;
    public static final int mo_ui_muti_selector_item_right=0x7f04000b;
  }
  public static final class mipmap {
    public static final int compass=0x7f030000;
    public static final int compass_backgroup=0x7f030001;
  }
  public static final class string {
    public static final int app_name=0x7f060000;
    public static final int back=0x7f060001;
    public static final int cancel=0x7f060003;
    public static final int confirm=0x7f060002;
    public static final int prompt=0x7f060004;
  }
  public static final class style {
    public static final int AppTheme=0x7f070001;
    public static final int cameraViewTheme=0x7f070000;
  }
  public static final class xml {
    public static final int gdt_file_path=0x7f050000;
  }
}
