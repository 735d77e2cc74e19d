/*
 * Runs a Niagara job that packs one component, tagged with this station's name, into fuel-data
 * update parameters and sends them through network. doRun does no work itself but hands the job,
 * as a Runnable, to network.dispatch. run then builds and sends the parameters and records success
 * or failure as the job state.
 */
package com.tridium.tls.job;

import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.TlsConstants;
import com.tridium.tls.datatypes.BFuelDataUpdateParams;
import com.tridium.tls.point.BTls350StringProxyExt;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTlsReportToCsMgrJob extends BJob implements TlsConstants, Runnable
{

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTlsReportToCsMgrJob.class);

  public BTlsReportToCsMgrJob( )
  {
  }

  /**
   * Resolves the device from the proxy and network from the device, and reads the trace setting
   * once, so changing the log level later does not change this job's tracing.
   */
  public BTlsReportToCsMgrJob( BTls350StringProxyExt prx, BComponent comp )
  {
    proxy = prx;
    component = comp;
    device = proxy.device();
    network = device.network();
    debug = network.getLog().isTraceOn();
  }

  public void doRun(Context cx)
  {
    network.dispatch(this);
  }
  
  public void doCancel(Context cx) 
  {
    // Only a running job moves to canceling; in any other state a cancel changes nothing.
    if( getJobState().isRunning() )
      setJobState( BJobState.canceling );
  }
  
  public void run()
  {
    if( debug )
    {
      network.getLog().trace( "TlsReportToCsMgrJob... run... entry point" );
    }
    BFuelDataUpdateParams eUpdate = new BFuelDataUpdateParams( );
    eUpdate.setStationName( Sys.getStation().getStationName() );
    eUpdate.setUpdateList( component );
    
    try
    {
      // Any Throwable is logged and printed, not rethrown; the job is then marked failed.
      network.sendFuelDataUpdate( eUpdate );
      // Success is recorded only once sendFuelDataUpdate has returned without throwing.
      setJobState( BJobState.success );
    }
    catch( Throwable t )
    {
      network.getLog().error("TlsReportToCsMgrJob exiting... exception="+t);
      t.printStackTrace();
      setJobState( BJobState.failed );
    }
   
  }

  private BTls350StringProxyExt proxy;
  private BTlsDevice device;
  private BTlsConsole network;
  private BComponent component;

  private boolean debug;
}
