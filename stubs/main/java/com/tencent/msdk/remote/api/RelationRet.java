// Stand-in for the MSDK sign-in service's RelationRet (com.tencent.msdk.remote.api), which is not
// rebuilt: the answer to a query of the user's own info.
package com.tencent.msdk.remote.api;

import java.util.ArrayList;
import java.util.List;

public class RelationRet {

	public int flag;
	public String desc;
	public List<Person> persons = new ArrayList<Person>();

	public static class Person {
		public String openId;
		public String nickName;
		public String pictureLarge;
		public String pictureMiddle;
		public String pictureSmall;
		public String gender;
	}
}
