// Stand-in for the game's native engine, which is not rebuilt: the shadows beside this file
// implement the natives of HeroTDActivity, HeroTDGameService and HeroTDEditBoxDialog by
// recording each call, with its arguments, here, where tests and runs read it, and printing it.
package com.ralrotix.htdt.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EngineCalls {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		calls.add(call.append(')').toString());
		System.out.println("engine: " + call);
	}
}
