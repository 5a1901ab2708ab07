package flexion.content;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

public class Intent extends android.content.Intent
{		
    private static final String ANDROID_IAB_BILLING_SERVICE_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String FLEXION_IAB_BILLING_SERVICE_BIND = "com.example.game.InAppBillingService.BIND";    
    private static final String COM_ANDROID_VENDING = "com.android.vending";
    private static final String COM_FLEXION_VENDING_BILLING_IN_APP_BILLING_SERVICE = "com.calraren.vending.billing.InAppBillingService";
    private static final String IAB_BILLING_SERVICE_BIND_SUFFIX = ".InAppBillingService.BIND";
	    
	public Intent()
	{
		super();
	}

	/**
	 * The copied action may be a billing bind action, so it is rewritten through setAction.
	 */
	public Intent(android.content.Intent o)
	{
		super(o);
		
		// Push through to the setAction() method
        setAction(o.getAction());
	}

	public Intent(String action, Uri uri)
	{
		super(action, uri);
		
		// Push through to the setAction() method
        setAction(action);
	}

	public Intent(Context packageContext, Class<?> cls)
	{
		super(packageContext, cls);
	}

	public Intent(String action, Uri uri, Context packageContext, Class<?> cls)
	{
		super(action, uri, packageContext, cls);
		
		// Push through to the setAction() method
        setAction(action);
	}

	public Intent(String action)
	{
		super(action);
		
		// Push through to the setAction() method
        setAction(action);
	}

	@Override
	public Intent setAction(String action)
	{
        // For a billing action, replaceAction also sets the package and component, so they always
        // follow the action.
        super.setAction(replaceAction(action));
        
		return this;
	}	
	
	@Override
	public Intent setPackage(String packageName)
	{		
        if (isBillingIntent(packageName))
        {
        	// If billing intent we can set an actual package name
            super.setPackage(getManifestPackageName());
        }
        else
        {
        	// Other intents keep the given package name
            super.setPackage(packageName);
        }
		
		return this;
	}
	
	@Override
	public Intent setComponent(ComponentName component)
	{		
		// Any component whose class name looks like a billing service is replaced, whatever
		// package it named.
		if (isBillingIntent(component))
        {
        	// If billing intent we can set an actual component
            super.setComponent(createFlexionServiceComponent());
        }
        else
        {
        	// Other intents keep the given component
            super.setComponent(component);
        }
		
		return this;
	}
	
    // Private methods 
    private boolean isBillingIntent(String packageName)
    {   
    	// Does not use the passed in packageName but extracts the packageName from the Intent.
    	// Billing intents only identify the Billing service by the action
        return FLEXION_IAB_BILLING_SERVICE_BIND.equals(super.getAction());
    }	    
    
    /**
     * Matches the Play Store billing class and the substitute class alike, since both end in this
     * suffix.
     */
    private boolean isBillingIntent(ComponentName component)
    {
        return (component.getClassName() != null) ? component.getClassName().endsWith("billing.InAppBillingService") : false;            
    }
    
    private String replaceAction(String action)
    {
    	String newAction = action;
    	
        // Both bind actions map to the same action, so running setAction again on a rewritten
        // intent changes nothing.
        if (ANDROID_IAB_BILLING_SERVICE_BIND.equals(action) || FLEXION_IAB_BILLING_SERVICE_BIND.equals(action))
        {
            newAction = FLEXION_IAB_BILLING_SERVICE_BIND;
            
            // Set the components for the billing activity as soon as the action is set
            setFlexionServiceComponent();
            
            // Also set the package for a billing intent
            super.setPackage(getManifestPackageName());
        }
    	
    	return newAction;
    }
    
    private static String getManifestPackageName()
    {
        // Strips the bind suffix from the action, so "com.example.game.InAppBillingService.BIND"
        // yields "com.example.game"; the action constant must contain the suffix or indexOf gives
        // -1 and substring throws.
        return FLEXION_IAB_BILLING_SERVICE_BIND.substring(0, FLEXION_IAB_BILLING_SERVICE_BIND.indexOf(IAB_BILLING_SERVICE_BIND_SUFFIX));
    }
    
    private ComponentName createFlexionServiceComponent()
    {
        return new ComponentName(getManifestPackageName(), COM_FLEXION_VENDING_BILLING_IN_APP_BILLING_SERVICE);
    }
    
    private void setFlexionServiceComponent()
    {
        super.setComponent(createFlexionServiceComponent());
    }
}
