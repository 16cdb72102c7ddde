/*
 * Boots a fresh WebApp and checks what start-up handed to each part. SpringContextUtil holds the
 * same context, the configuration bean carries its settings, UserSessionUtil knows the system id,
 * the defaults and the real paths under the deployment folder, both SubSystems maps are filled,
 * and the Quartz scheduler runs the temp-cleaning job on its cron trigger.
 */
package tw.gov.sollania.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;

import tw.gov.sollania.common.WebApp;
import tw.gov.sollania.common.model.ApplicationConfiguration;
import tw.gov.sollania.common.model.SubSystems;
import tw.gov.sollania.common.util.SpringContextUtil;
import tw.gov.sollania.common.util.UserSessionUtil;

public class WebAppStartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startUpGivesEachPartItsSettings() throws Exception {
        WebApp app = new WebApp(tmp.getRoot());

        // assertSame: the exact context instance, not just an equal one.
        assertSame(app.context, SpringContextUtil.getApplicationContext());
        ApplicationConfiguration conf = (ApplicationConfiguration) SpringContextUtil.getBean("applicationConfiguration");
        assertEquals("localhost", conf.getAclHost());
        assertEquals("S", conf.getMainSystemId());
        assertTrue(conf.getNoneRestrictedResources().contains("/timeOut.jsp"));
        assertTrue(conf.getCheckUserPrivilege());

        assertTrue(UserSessionUtil.checkPrivilege());
        assertEquals("S", UserSessionUtil.getSystemId());
        // No request has been filtered in this test, so the user id is the default "DUMMY".
        assertEquals("DUMMY", UserSessionUtil.getUserId());
        assertEquals(new File(tmp.getRoot(), "tmp").getPath(), UserSessionUtil.getTmpRealPath());
        assertEquals(new File(tmp.getRoot(), "rpt").getPath(), UserSessionUtil.getRptRealPath());
        // The folder name is joined to the deployment root with the platform separator.
        assertEquals(tmp.getRoot().getPath() + File.separator + "rpt", UserSessionUtil.getRootRealPath("rpt"));

        assertEquals("共用系統", SubSystems.getSubSystemName("S"));
        assertEquals("帳務系統", tw.gov.sollania.common.model.bo.SubSystems.getSubSystemName("A"));

        Scheduler scheduler = (Scheduler) app.context.getBean("scheduler");
        assertTrue(scheduler.isStarted());
        CronTrigger trigger = (CronTrigger) app.context.getBean("cleanTmpDirTrigger");
        // Daily at 03:00 by default; CleanTmpDirJobTest overrides it through the cleanTmp.cron
        // system property.
        assertEquals("0 0 3 * * ?", trigger.getCronExpression());
        // The trigger's job key leads to the job detail, whose class is checked by name.
        assertEquals("tw.gov.sollania.common.schedule.CleanTmpDirJob",
                scheduler.getJobDetail(trigger.getJobKey()).getJobClass().getName());
    }
}
