package server;

import java.util.Arrays;

import com.dortavo.yxx.dy.service.KmService;

/**
 * Part of the stand-in server (see StandInServer): answer sheets. An exam's seed line names the
 * subjects whose sheets were scanned; a student who took such a subject has one, at an address
 * relative to the app URL.
 */
public class KmServiceImpl implements KmService {
	private final School school;

	public KmServiceImpl(School school) {
		this.school = school;
	}

	@Override
	public String getFullDtk(int testh, String kmh, String ksh) {
		String[] test = school.tests.get(testh);
		boolean scanned = test != null && Arrays.asList(test[2].split("/")).contains(kmh);
		return scanned && school.score(testh, kmh, ksh, null) != null ? "dtk/" + testh + "/" + kmh + "/" + ksh
				+ ".png" : null;
	}
}
