// Stand-in for Tencent Bugly's upgrade and hotfix SDK (Beta): the served crashreport_upgrade
// releases need Tinker library releases that no registry serves, so this one installs no patch
// service.
package com.tencent.bugly.beta;

public class Beta {

    public static void installTinker(Object applicationLike) {
    }
}
