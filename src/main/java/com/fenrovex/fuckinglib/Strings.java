package com.fenrovex.fuckinglib;

import com.fenratra.app.R;

public class Strings {
	public static final int msg_code_lenght = R.string.msg_code_lenght;
	public static final int msg_not_valid = R.string.msg_not_valid;
}
