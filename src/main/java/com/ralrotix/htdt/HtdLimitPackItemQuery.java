package com.ralrotix.htdt;

import org.json.JSONObject;

// Hands one limit pack's items to the engine, as the flash gift pack query does.
public class HtdLimitPackItemQuery extends HeroTDServerControlQuery {

	@Override
	protected Boolean doInBackground(String... pack) {
		try {
			QueryPackItems(new JSONObject(pack[0]));
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
