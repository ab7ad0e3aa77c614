/*
 * Checks LoginUser's role flags, the head-teacher and subject lookups, and the function rights
 * against the users the test server knows. Role tests log in through MyLoginActivityTest.login, so
 * LoginUser answers from whatever ClientLoginUser holds after the latest login, and one test can
 * switch users mid-way. setUp clears the user and replaces SysparamCache so system parameters are
 * read anew.
 */
package com.dortavo.yxx.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.login.MyLoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Properties;

import eb.cache.SysparamService;
import eb.cache.android.SysparamCache;
import eb.client.ClientLoginUser;
import eb.user.model.TUserProfile;
import server.StandInServer;
import server.SysparamServiceImpl;

/** Roles by uty and from the teacher object, getBzr, getKmh and the rights. */
@RunWith(RobolectricTestRunner.class)
public class LoginUserTest {
	/**
	 * Kept so a test can register its own SysparamService on the running server.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		ClientLoginUser.user = null;
		SysparamCache.cache = new SysparamCache();
	}

	@Test
	public void rolesComeFromUtyAndTheTeacherObject() throws Exception {
		MyLoginActivityTest.login("js2001", "222222");
		// js2001 is a teacher who is also bzr and njz, and holds none of the other roles.
		assertTrue(LoginUser.isTeacher() && LoginUser.isBzr() && LoginUser.isNjz());
		assertFalse(LoginUser.isXz() || LoginUser.isJdzr() || LoginUser.isStudent() || LoginUser.isParent()
				|| LoginUser.isJyjUser());
		// head teacher (lb 3) of xdh 1 (ends 2026) and xdh 2 (ends 2025): the later one, not the last
		assertEquals(1, LoginUser.getBzr().getXdh());
		MyLoginActivityTest.login("jz3001", "333333");
		assertTrue(LoginUser.isParent() && !LoginUser.isTeacher());
		// The parent's students list keeps its order; index 1 is the second child.
		assertEquals("张小红", LoginUser.getParent().getStudents().get(1).getXm());
		MyLoginActivityTest.login("jy4001", "444444");
		assertTrue(LoginUser.isJyjUser() && LoginUser.getJyjUser() != null);
		MyLoginActivityTest.login("xs1001", "111111");
		assertTrue(LoginUser.isStudent() && !LoginUser.isParent());
		assertEquals("xs1001", LoginUser.getStudent().getId());
	}

	@Test
	public void teacherRolesAreFalseForOtherUsers() throws Exception {
		for (String u : new String[] { "xs1001 111111", "jz3001 333333", "jy4001 444444" }) {
			// Each entry holds a user id and a password separated by a space; the assertion
			// message names the user that failed.
			MyLoginActivityTest.login(u.split(" ")[0], u.split(" ")[1]);
			assertFalse(u, LoginUser.isBzr() || LoginUser.isNjz() || LoginUser.isJdzr() || LoginUser.isXz());
		}
	}

	@Test
	public void subjectIsTheProfileElseTheFirstOfTheHighestTerm() throws Exception {
		MyLoginActivityTest.login("xs1001", "111111");
		// A student's subject comes from the profile, here 01.
		assertEquals("01", LoginUser.getKmh());
		MyLoginActivityTest.login("js2001", "222222");
		assertEquals("03", LoginUser.getKmh());
		// A kmh entry in the profile takes priority over the subject derived from the teacher
		// object.
		ClientLoginUser.user.setvProfile(Arrays.asList(new TUserProfile("kmh", "02")));
		assertEquals("02", LoginUser.getKmh());
		MyLoginActivityTest.login("jz3001", "333333");
		// A parent has neither, so no subject is returned.
		assertNull(LoginUser.getKmh());
	}

	@Test
	public void rightsFollowFuncctrlByPositionAndAreGrantedPastItOrWithoutIt() {
		Properties p = new Properties();
		p.setProperty("sysparam.znpc.android.funcctrl", "101");
		server.register(SysparamService.class, new SysparamServiceImpl(p));
		assertEquals("101", LoginUser.getFunctionCtrl());
		// funcctrl is read by position: "101" grants fx (position 0), denies zz (position 1) and
		// grants ctj (position 2).
		assertTrue(LoginUser.hasFx() && !LoginUser.hasZz() && LoginUser.hasCtj());
		// tk and txzs lie past the end of the three-character string, and they are granted.
		assertTrue(LoginUser.hasTk() && LoginUser.hasTxzs());
		server.register(SysparamService.class, new SysparamServiceImpl(new Properties()));
		// The cache is replaced so that the empty parameters are read instead of the cached 101;
		// with no funcctrl every right is granted.
		SysparamCache.cache = new SysparamCache();
		assertTrue(LoginUser.hasZz() && LoginUser.hasHd());
	}
}
