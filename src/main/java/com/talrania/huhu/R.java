package com.talrania.huhu;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int COLOR_P1=0x7f050000;
        public static final int COLOR_P2=0x7f050001;
        public static final int COLOR_P3=0x7f050002;
        public static final int COLOR_P4=0x7f050003;
        public static final int COLOR_P5=0x7f050004;
        public static final int COLOR_P6=0x7f050005;
        public static final int COLOR_P7=0x7f050006;
        public static final int COLOR_P8=0x7f050007;
        public static final int COLOR_P9=0x7f050008;
    }
    public static final class drawable {
        public static final int backup=0x7f020000;
        public static final int create=0x7f020001;
        /** 收起图标 */
        public static final int hide=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int pickcolor=0x7f020004;
        public static final int restore=0x7f020005;
        public static final int save_as=0x7f020006;
        /** 展开图标 */
        public static final int show=0x7f020007;
        public static final int widget=0x7f020008;
        public static final int widget2=0x7f020009;
    }
    public static final class id {
        /** 内容 */
        public static final int body=0x7f070010;
        public static final int color1=0x7f070011;
        public static final int color_1=0x7f070000;
        public static final int color_11=0x7f070014;
        public static final int color_2=0x7f070001;
        public static final int color_22=0x7f070015;
        public static final int color_3=0x7f070002;
        public static final int color_33=0x7f070016;
        public static final int color_4=0x7f070003;
        public static final int color_44=0x7f070017;
        public static final int color_5=0x7f070004;
        public static final int color_55=0x7f070018;
        public static final int color_6=0x7f070005;
        public static final int color_66=0x7f070019;
        public static final int color_7=0x7f070006;
        public static final int color_77=0x7f07001a;
        public static final int color_8=0x7f070007;
        public static final int color_88=0x7f07001b;
        public static final int color_9=0x7f070008;
        public static final int color_99=0x7f07001c;
        /** 当前时间 */
        public static final int current_time=0x7f07000f;
        /** 外层list */
        public static final int list=0x7f07000a;
        /** 外层list2 */
        public static final int list2=0x7f07000c;
        /** 便签列表 */
        public static final int mylist=0x7f07000b;
        /** 保存 */
        public static final int save=0x7f07000e;
        /** 选取便签的名字 */
        public static final int text1=0x7f070012;
        /** 标题 */
        public static final int title=0x7f07000d;
        public static final int widgetButtonId=0x7f070009;
        public static final int widgettext=0x7f070013;
    }
    public static final class layout {
        public static final int color_pick=0x7f030000;
        public static final int huhu_widget=0x7f030001;
        public static final int main=0x7f030002;
        public static final int notes_row=0x7f030003;
        public static final int targetact=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int body_hint=0x7f060008;
        /** 标记颜色 */
        public static final int color_mark=0x7f060004;
        public static final int menu_backup=0x7f060005;
        /** 删除便签 */
        public static final int menu_delete=0x7f060003;
        /** 添加便签 */
        public static final int menu_insert=0x7f060002;
        public static final int menu_restore=0x7f060006;
        public static final int no_notes=0x7f060001;
        public static final int pick_color=0x7f06000a;
        public static final int title_hint=0x7f060007;
        public static final int toast_done=0x7f060009;
    }
    public static final class xml {
        public static final int huhu_app_widget_info=0x7f040000;
    }
}
