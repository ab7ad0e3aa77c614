/*
 * Static helpers over the session field `user` inherited from ClientLoginUser: they answer role
 * questions by comparing the user type code with Constants, return the session's user object cast
 * to a role model, pick a head-teacher assignment or subject code, and read feature flags from a
 * system parameter string. The is-role checks call getClientUser() first and then read `user`. The
 * getters, getBzr and getKmh's teacher branch read `user` directly without that call, so they rely
 * on it having been set earlier.
 */
package com.dortavo.yxx.android.main;

import com.dortavo.znfx.xscx.client.cache.XdcodeCache;
import com.dortavo.znfx.xscx.shared.model.Txdcode;
import com.dortavo.znpc.userParam.shared.Constants;
import com.dortavo.znpc.userParam.shared.model.JyjUser;
import com.dortavo.znpc.userParam.shared.model.Parent;
import com.dortavo.znpc.userParam.shared.model.Student;
import com.dortavo.znpc.userParam.shared.model.TTeachBjSet;
import com.dortavo.znpc.userParam.shared.model.TTeachLbSet;
import com.dortavo.znpc.userParam.shared.model.TTeacher;

import eb.cache.android.SysparamCache;
import eb.client.ClientLoginUser;
import eb.user.model.TUserProfile;

import java.util.ArrayList;
import java.util.List;

public class LoginUser extends ClientLoginUser {
	
	/**
	 * True only when a session user exists and its type code equals UTY_XS; any exception along
	 * the way is printed and the answer stays false.
	 */
	public static boolean isStudent(){
		boolean result = false;
		try {
			if(getClientUser()!=null){
				if(user.getUser()!=null){
					Short uty = user.getUser().getUty();
					if(uty==Constants.UTY_XS){
						result = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isTeacher(){
		boolean result = false;
		try {
			if(getClientUser()!=null){
				if(user.getUser()!=null){
					Short uty = user.getUser().getUty();
					if(uty==Constants.UTY_JS){
						result = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 是否班主任
	 */
	public static boolean isBzr(){  
		try {
			getClientUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TTeacher  teacher=user.getUserObject() instanceof TTeacher?(TTeacher) user.getUserObject():null;
		return teacher!=null?teacher.isBzr():false;
	}
	public static boolean isNjz(){  
		try {
			getClientUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TTeacher  teacher=user.getUserObject() instanceof TTeacher?(TTeacher) user.getUserObject():null;
		return teacher!=null?teacher.isNjz():false;
	}
	public static boolean isJdzr(){  
		try {
			getClientUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TTeacher  teacher=user.getUserObject() instanceof TTeacher?(TTeacher) user.getUserObject():null;
		return teacher!=null?teacher.isJdzr():false;
	}
	
	/**
	 * 是否校长
	 */
	public static boolean isXz(){  
		try {
			getClientUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TTeacher  teacher=user.getUserObject() instanceof TTeacher?(TTeacher) user.getUserObject():null;
		return teacher!=null?teacher.isXz():false;
	}

	
	/**
	 * Among the teacher's LB_BZR assignments, returns the one whose section in XdcodeCache has the
	 * latest end time (getJssj). For example, two such assignments whose sections end at t1 and t2
	 * with t2 later yields the second. The cast assumes a teacher session, and the result is null
	 * when the teacher is not a head teacher.
	 */
	public static TTeachLbSet getBzr(){
		TTeacher  teacher=(TTeacher) user.getUserObject();
		TTeachLbSet bzr=null;
		if (teacher.isBzr()) {
			List<Txdcode> xdList = XdcodeCache.cache.sequenceValues();
			List<TTeachLbSet> bzrlist=new ArrayList<TTeachLbSet>();
			if(xdList != null&& !xdList.isEmpty()){
				List<TTeachLbSet> bjlist = teacher.getTeachLbList();
				Txdcode maxXd=null;
				for(TTeachLbSet bj:bjlist){
					if(bj.getLb()==TTeachLbSet.LB_BZR){
						bzrlist.add(bj);
					}
				}
				for (TTeachLbSet bj:bzrlist) {	
					Txdcode xd= XdcodeCache.cache.get(bj.getXdh());
					// The first assignment is taken unconditionally, because bzr==null
					// short-circuits before maxXd, still null, is read.
					if(bzr==null||xd.getJssj().compareTo(maxXd.getJssj())>0){		
							bzr=  bj;
							maxXd=xd;
					}
				}
			}
			if(bzr==null&&!bzrlist.isEmpty()){
				bzr=   bzrlist.get(bzrlist.size()-1) ;
			}
		} 
		return bzr;
	}
	/**
	 * 是否家长分析
	 */
	public static boolean isParent(){
		boolean result = false;
		try {
			getClientUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (user != null) {
			if (user.getUser() != null) {
				Short uty = user.getUser().getUty();
				if (uty == Constants.UTY_JZ) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * 是否教研分析
	 */
	public static boolean isJyjUser(){
		boolean result = false;
		try {
			getClientUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (user != null) {
			if (user.getUser() != null) {
				Short uty = user.getUser().getUty();
				if (uty == Constants.UTY_JYJ) {
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * 返回 教研员
	 */
	public static JyjUser getJyjUser(){
		// Each role getter casts blindly, so callers check the matching isXxx() first; another
		// role's object would throw ClassCastException.
		return user!=null?(JyjUser)user.getUserObject():null;
	}
	/**
	 * 返回 学生
	 */
	public static Student getStudent(){
		return user!=null?(Student)user.getUserObject():null;
	}
	
	/**
	 * 返回 教师
	 */
	public static TTeacher getTeacher(){
		return user!=null?(TTeacher)user.getUserObject():null;
	}
	public static Parent getParent(){
		return user!=null?(Parent)user.getUserObject():null;
	}
	public static List<TUserProfile> getUserProvile(){
		return user!=null?user.getvProfile():null;
	}
	/**
	 * The parsed profile's subject wins whenever a profile parses, even when its subject is null.
	 * Otherwise, for a teacher, the subject of the class set with the highest section number is
	 * used. For example, sets (2,"A"), (3,"B"), (3,"C") give "B", because ties keep the earlier
	 * entry. Sets with section number 0 or less are never picked.
	 */
	public static String getKmh(){
		List<TUserProfile> profiles= getUserProvile();
		if(profiles!=null){
			com.dortavo.zntk.jbzl.shared.model.TUserProfile profile=com.dortavo.zntk.jbzl.shared.model.TUserProfile.parserTkUpf(profiles);
			if(profile!=null)return profile.getKmh();
		}
		String kmh=null;
		if(isTeacher()){
			TTeacher teacher=getTeacher();
			List<TTeachBjSet> list=teacher.getTeachBjList();
			short xdh=0;
			for (TTeachBjSet sj :list) {
				if(sj.getXdh()>xdh) {
					xdh=sj.getXdh();
					kmh=sj.getKmh();
				}
			}
		}
		return kmh;
	}

	public static com.dortavo.zntk.jbzl.shared.model.TUserProfile getUserProfile(){
		List<TUserProfile> profiles= getUserProvile();
		return  profiles!=null?com.dortavo.zntk.jbzl.shared.model.TUserProfile.parserTkUpf(profiles):null;
	}

	public static String getFunctionCtrl(){
		return SysparamCache.cache.getValue("znpc", "android", "funcctrl");
	}

	/**
	 * idx is a 1-based position in the funcctrl string. A missing string, or one shorter than idx,
	 * grants the right; otherwise only the character '1' grants it. For example, with "101", idx 2
	 * reads '0' and returns false, while idx 5 exceeds the length and returns true.
	 */
	private static boolean hasRight(int idx){
		String functionCtrl = getFunctionCtrl();
		if(functionCtrl==null||functionCtrl.length()<idx)
			return true;
		else return "1".equals(functionCtrl.substring(idx-1, idx));
	}
	public static boolean hasFx(){
		return hasRight(1);
	}
	public static boolean hasZz(){
		return hasRight(2);
	}
	public static boolean hasCtj(){
		return hasRight(3);
	}
	public static boolean hasTk(){
		return hasRight(4);
	}
	public static boolean hasZy(){
		return hasRight(5);
	}
	public static boolean hasYj(){
		return hasRight(6);
	}
	public static boolean hasTs(){
		return hasRight(7);
	}
	public static boolean hasHd(){
		return hasRight(8);
	}
	public static boolean hasTxzs(){
		return hasRight(9);
	}

	/**
	 * Assumes a non-null `user` also has a non-null getUser().
	 */
	public static String getToken(){
		return user!=null?user.getUser().getToken():null;
	}


	
}
