/*
 * Keeps the Spring ApplicationContext in a static field once the container calls
 * setApplicationContext, so static code can look up beans by name; getBean throws
 * NullPointerException before that callback.
 */
package tw.gov.sollania.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringContextUtil implements ApplicationContextAware {
    private static ApplicationContext _applicationContext;

    /**
     * ApplicationContextAware callback method<br>
     * <br>
     */
    public void setApplicationContext(ApplicationContext appContext) {
        _applicationContext = appContext;
    }

    public static ApplicationContext getApplicationContext() {
        return _applicationContext;
    }

    public static Object getBean(String name){
      return _applicationContext.getBean(name);
    }


}
