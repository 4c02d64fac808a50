package music.player.dancers.dev;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}

	public static final class drawable {
		public static final int action_bar = 0x7f020000;
		public static final int activate = 0x7f020001;
		public static final int activate_button_red = 0x7f020002;
		public static final int app = 0x7f020003;
		public static final int app_dark = 0x7f020004;
		public static final int dancer = 0x7f020005;
		public static final int dancer_dark = 0x7f020006;
		public static final int dancer_icon = 0x7f020007;
		public static final int facbook_icon = 0x7f020008;
		public static final int girl1 = 0x7f020009;
		public static final int girl2 = 0x7f02000a;
		public static final int girl3 = 0x7f02000b;
		public static final int head_icon = 0x7f02000c;
		public static final int header_bg = 0x7f02000d;
		public static final int ic_launcher = 0x7f02000e;
		public static final int model = 0x7f02000f;
		public static final int not_activate_button = 0x7f020010;
		public static final int offer = 0x7f020011;
		public static final int offer_dark = 0x7f020012;
		public static final int people = 0x7f020013;
		public static final int people_dark = 0x7f020014;
		public static final int rate_button = 0x7f020015;
		public static final int rate_icon = 0x7f020016;
		public static final int setting = 0x7f020017;
		public static final int setting_dark = 0x7f020018;
		public static final int shake_icon = 0x7f020019;
		public static final int share_button = 0x7f02001a;
		public static final int shop = 0x7f02001b;
		public static final int shop_dark = 0x7f02001c;
		public static final int shop_icon = 0x7f02001d;
		public static final int toggle_off = 0x7f02001e;
		public static final int toggle_on = 0x7f02001f;
		public static final int transparent = 0x7f020020;
	}

	public static final class id {
		public static final int RatingsButton = 0x7f090016;
		public static final int action_settings = 0x7f090024;
		public static final int activateButton = 0x7f09000d;
		public static final int activateOnMusic = 0x7f090019;
		public static final int activateText = 0x7f09000e;
		public static final int animatedGifImageView = 0x7f09000f;
		public static final int chooseDancer = 0x7f090021;
		public static final int dancerFragment = 0x7f09000c;
		public static final int dancerIcon = 0x7f090022;
		public static final int dancerImage = 0x7f090007;
		public static final int dancertoggle = 0x7f090023;
		public static final int facebook = 0x7f090010;
		public static final int facebookIcon = 0x7f090011;
		public static final int facebooktoggle = 0x7f090012;
		public static final int header = 0x7f090000;
		public static final int icon = 0x7f090001;
		public static final int mainDancerLayout = 0x7f09000b;
		public static final int overlay = 0x7f090008;
		public static final int purchaseText = 0x7f090009;
		public static final int rateAndData = 0x7f090006;
		public static final int rateIcon = 0x7f090017;
		public static final int ratetoggle = 0x7f090018;
		public static final int settings = 0x7f090005;
		public static final int shakeIcon = 0x7f09001f;
		public static final int shaketoActivate = 0x7f09001e;
		public static final int shaketoggle = 0x7f090020;
		public static final int shop = 0x7f090013;
		public static final int shopIcon = 0x7f090014;
		public static final int shoptoggle = 0x7f090015;
		public static final int taskButton = 0x7f09000a;
		public static final int title = 0x7f090003;
		public static final int titleversion = 0x7f090002;
		public static final int toggle = 0x7f09001a;
		public static final int toggleDancerHead = 0x7f09001b;
		public static final int toggleIcon = 0x7f09001c;
		public static final int toggletoggle = 0x7f09001d;
		public static final int version = 0x7f090004;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int dancer = 0x7f030001;
		public static final int dancer_select_screen = 0x7f030002;
		public static final int dancing_layout = 0x7f030003;
		public static final int main_include_facebook = 0x7f030004;
		public static final int main_include_settings = 0x7f030005;
	}

	public static final class menu {
		public static final int main = 0x7f080000;
	}

	public static final class raw {
		public static final int baby = 0x7f040000;
		public static final int baby1 = 0x7f040001;
		public static final int girl = 0x7f040002;
		public static final int girl3 = 0x7f040003;
	}

	public static final class string {
		public static final int action_settings = 0x7f060002;
		public static final int app_name = 0x7f060000;
		public static final int swipe_text = 0x7f060001;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int CustomActionBarTheme = 0x7f070002;
		public static final int MyActionBar = 0x7f070003;
	}
}
