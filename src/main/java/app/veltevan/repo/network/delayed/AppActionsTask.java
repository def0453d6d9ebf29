/*
 * Sends requests through GlooAPI and keeps the ones that fail in Realm so they can be sent again
 * later. queue makes one attempt now, and QueueCallBack hands any error or failure to persist.
 * persist stores the request and schedules work that needs a connection. send drains the store one
 * request at a time: it takes the first stored BackGroundPost, and ActionCallBack deletes it on
 * success and calls send again. A request that fails inside send stays stored until the next call
 * to send.
 */
package app.veltevan.repo.network.delayed;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.veltevan.modules.background.core.WorkerAnyNetwork;
import app.veltevan.repo.database.AppDataBase;

import io.realm.Realm;
import io.realm.RealmObject;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GenericResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooAppUtils;

public class AppActionsTask
{
	/**
	 * Returns without doing anything when nothing is stored; otherwise only the first stored
	 * request is sent.
	 */
	public static void send()
	{
		GlooAppUtils.log( "Network detected sending transaction.." );
		BackGroundPost post = AppDataBase.get().where( BackGroundPost.class ).findFirst();
		if( post != null )
		{
			GlooAppUtils.log( "Sending" + post.donotUse );
			// The method name is matched without regard to case, so "GET" also counts; any other
			// value, including null, goes out as a POST.
			if( "get".equalsIgnoreCase( post.methodName ) )
			{
				GlooAPI.get( GenericResponse.class, post.endPoint, post.getQuery(), new ActionCallBack( post ) );
			} else
			{
				GlooAPI.post( GenericResponse.class, post.endPoint, post.getQuery(), new ActionCallBack( post ) );
			}
		}
	}
	
	public static void queue( BackGroundPost post )
	{
		if( post != null )
		{
			if( "get".equalsIgnoreCase( post.methodName ) )
			{
				GlooAPI.get( GenericResponse.class, post.endPoint, post.getQuery(), new QueueCallBack( post ) );
			} else
			{
				GlooAPI.post( GenericResponse.class, post.endPoint, post.getQuery(), new QueueCallBack( post ) );
			}
		}
	}
	
	
	/**
	 * The stored copy lives in Realm apart from the caller's object, so later retries are
	 * unaffected by changes to the original.
	 */
	private static void persist( final BackGroundPost post )
	{
		
		// The record is written before the work is scheduled, so the stored request already exists
		// when the work is queued.
		AppDataBase.get().executeTransaction( new Realm.Transaction()
		{
			@Override
			public void execute( Realm realm )
			{
				realm.copyToRealm( post );
			}
		} );
		// WorkerAnyNetwork sends the stored requests once a network is there
		WorkManager.getInstance( GlooAppUtils.getAppContext() ).enqueueUniqueWork( "network-any", ExistingWorkPolicy.KEEP,
				new OneTimeWorkRequest.Builder( WorkerAnyNetwork.class )
						.setConstraints( new Constraints.Builder().setRequiredNetworkType( NetworkType.CONNECTED ).build() )
						.build() );
	}
	
	// Stores the request for a later retry when it could not be sent now
	static class QueueCallBack extends AsyncResponse<GenericResponse>
	{
		
		BackGroundPost post;
		
		QueueCallBack( BackGroundPost post )
		{
			this.post = post;
		}
		
		
		/**
		 * On success there is nothing to keep, so no record is written.
		 */
		@Override
		public void taskSuccess( final GenericResponse response )
		{
		
		}
		
		@Override
		public void taskError( String message )
		{
			persist( post );
		}
		
		@Override
		public void taskFail( int status, APIErrorResponse error )
		{
			persist( post );
		}
	}
	
	// Removes a delivered stored request and continues with the next one
	static class ActionCallBack extends AsyncResponse<GenericResponse>
	{
		
		BackGroundPost post;
		
		ActionCallBack( BackGroundPost post )
		{
			this.post = post;
		}
		
		
		@Override
		public void taskSuccess( final GenericResponse response )
		{
			// Deletion needs a write transaction because the post is a managed Realm object from
			// findFirst.
			AppDataBase.get().executeTransaction( new Realm.Transaction()
			{
				@Override
				public void execute( Realm realm )
				{
					try
					{
						// Deleting first makes the findFirst in send return the next stored
						// request and not this one again; an empty store ends the chain.
						RealmObject.deleteFromRealm( post );
						send();
					} catch( Exception e )
					{
					}
				}
			} );
		}
		
		/**
		 * Error and failure leave the record stored, so a later send retries it.
		 */
		@Override
		public void taskError( String message )
		{
		
		}
		
		@Override
		public void taskFail( int status, APIErrorResponse error )
		{
		
		}
	}
}
