/*
 * Holds registration state as public mutable fields with no methods. Most per-instance fields
 * start as empty strings, empty arrays or zero. contactssig, supersig, url and msgchk start as
 * null, so readers must check them for null. The static fields are shared by every instance.
 */
package oicq.wlogin_sdk.register;

public class reg_status
{
  /**
   * Being static, msalt is one value for the whole class rather than for each registration.
   */
  public static long msalt;
  
  public String name = "";
  public String mobile = "";
  public static String STATIC_KEY = "<static-key-16b>";
  
  public long uin = 0L;
  public long appid = 0L;
  public long subappid = 0L;
  public byte[] token = new byte[0];
  public byte[] promptinfo = new byte[0];
  /**
   * The role starts at 95 unless a caller assigns another value.
   */
  public int role = 95;
  public byte[] contactssig;
  public byte[] supersig;
  public byte[] url;
  public int total_time_out;
  
  public int telnum_verify_result;
  public byte[] tel = new byte[0];
  public byte[] return_msg = new byte[0];
  public byte[] recvnum = new byte[0];
  public byte[] sendmsg = new byte[0];
  public int next_check_time = 0;
  public int sec_ctrl_code = 0;
  public byte[] msgchk;
  
  /**
   * The SMS-login flag and mpasswd are static, so one setting applies to every reg_status
   * instance.
   */
  public static boolean isSmslogin = false;
  public static String mpasswd = "";
}
