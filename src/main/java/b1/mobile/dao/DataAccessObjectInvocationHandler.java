/*
 * Guards calls made through a data access proxy: each call goes to one concrete data access object
 * created by the handler, but only after its permission and demo checks pass. Permission rules
 * come from PermissionCheck on the concrete class's matching public method, and the demo rule from
 * ForbiddenOnDemo found anywhere in the class hierarchy. A refused call is never run; the listener
 * gets onDataAccessFailed and the proxy call returns null.
 */
package b1.mobile.dao;

import android.text.TextUtils;

import b1.mobile.annotation.ForbiddenOnDemo;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.PermissionDeniedException;
import app.mobile.util.ServerSettings;
import app.mobile.util.ReflectionUtil;

import b1.mobile.permssion.PermissionOfficer;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DataAccessObjectInvocationHandler implements InvocationHandler {
	  private Object proxied;

	  public DataAccessObjectInvocationHandler(Class<? extends IDataAccess> dao) throws Exception {
	    // The data access class needs a reachable no-argument constructor; any failure here
	    // propagates out of this constructor.
	    proxied = dao.newInstance();
	  }

	  /**
	   * Callers pass args[1] as the listener and args[0] as the item, which matches the business
	   * object then listener order of get and save.
	   */
	  private Object postException(IDataAccessListener listener, IBusinessObject item, Throwable exception) {
	    listener.onDataAccessFailed(item, (Throwable)exception);
	      
	    return null;
	  }

	  @Override
	  public Object invoke(Object proxy, Method method, Object[] args)
	      throws Throwable {
	    @SuppressWarnings("rawtypes")
      Method m = proxied.getClass().getMethod(method.getName(), method.getParameterTypes());
	    if (m.isAnnotationPresent(PermissionCheck.class)) {
	        for (Annotation annotation : m.getDeclaredAnnotations()) {
	          if (annotation instanceof PermissionCheck) {
	            PermissionCheck check = (PermissionCheck)annotation;
	            String evalMethodName = check.eval();
	            // With no eval name the permission officer judges the annotation's type and level;
	            // otherwise a named method on the data access object decides.
	            if (TextUtils.isEmpty(evalMethodName)) {
	              boolean valid = PermissionOfficer.getInstance().evaluatePermission(check);
	              if (!valid) {
	                return postException((IDataAccessListener)args[1], (IBusinessObject)args[0],new PermissionDeniedException(check.type()));
	              }
	            } else {
                // getDeclaredMethod finds only a no-argument method declared on the concrete class
                // itself, not an inherited one; making it accessible lets a private method be
                // used, and its Boolean result is unboxed.
                Method evalMethod = proxied.getClass().getDeclaredMethod(evalMethodName);
	              ReflectionUtil.setMethodAccessible(evalMethod, true);
	              boolean valid = (Boolean)evalMethod.invoke(proxied);
	              if (!valid) {
	                return postException((IDataAccessListener)args[1], (IBusinessObject)args[0],new PermissionDeniedException(check.type()));
	              }
	            }
	          }
	        }
	      }
	    // The demo check runs after the permission checks, so a call refused by both is reported
	    // as a permission failure.
	    if (ServerSettings.getInstance().isDemo() && ReflectionUtil.isAnnotationPresentInHierarchy(proxied.getClass(), method, ForbiddenOnDemo.class)) {
	        return postException((IDataAccessListener)args[1], (IBusinessObject)args[0],new MethodForbiddenOnDemoException());
	    }

	    // Every check passed, so the call reaches the real object with its original arguments.
	    return method.invoke(proxied, args);
	  }
	}
