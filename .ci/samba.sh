#!/bin/bash
# Starts Debian's Samba (installed by .ci/run) on loopback for the LAN-share tests, allowing the
# NT1 dialect of jcifs 1.3. Installs nothing; everything lives under /tmp/samba-lan.
# 127.0.0.1: a PC that lets guests in: share "public" (guest) and share "private" (lanuser), which
# holds a folder "private" and in it one more "private" that lanuser may not open.
# 127.0.0.2: a PC with password-protected sharing on (no guests), same shares.
# User lanuser, password lanpass. A second run restarts both servers.
set -e
D=/tmp/samba-lan
mkdir -p $D/public/movies $D/protected/private/private
printf 'readme of the public share\n' > $D/public/readme.txt
head -c 4096 /dev/zero | tr '\0' 'v' > $D/public/movies/clip.mp4
printf 'protected file\n' > $D/protected/secret.txt
chmod -R a+rX $D/public $D/protected
chmod 700 $D/protected/private/private
id lanuser >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin lanuser

start() { # name interfaces map-to-guest
  local R=$D/srv-$1 p
  # a restart also ends the RPC helpers that this instance's smbd started
  for p in $(grep -l -a -F "$R/smb.conf" /proc/[0-9]*/cmdline 2>/dev/null | cut -d/ -f3); do
    kill "$p" 2>/dev/null || true
  done
  sleep 1
  mkdir -p $R/private $R/lock $R/state $R/cache $R/pid $R/log $R/ncalrpc
  cat > $R/smb.conf <<CONF
[global]
   server min protocol = NT1
   ntlm auth = yes
   map to guest = $3
   interfaces = $2
   bind interfaces only = yes
   disable netbios = yes
   smb ports = 445
   private dir = $R/private
   lock directory = $R/lock
   state directory = $R/state
   cache directory = $R/cache
   pid directory = $R/pid
   ncalrpc dir = $R/ncalrpc
   log file = $R/log/%m.log
   load printers = no
   printing = bsd
   printcap name = /dev/null
[public]
   path = $D/public
   guest ok = yes
   read only = yes
[private]
   path = $D/protected
   valid users = lanuser
   read only = yes
CONF
  printf 'lanpass\nlanpass\n' | smbpasswd -c $R/smb.conf -s -a lanuser >/dev/null
  smbd -D -s $R/smb.conf
}
start guest lo "Bad User"
start protected 127.0.0.2/8 Never
for i in 1 2 3 4 5 6 7 8 9 10; do
  (exec 3<>/dev/tcp/127.0.0.1/445 && exec 4<>/dev/tcp/127.0.0.2/445) 2>/dev/null && exit 0
  sleep 1
done
echo "smbd did not start" >&2; exit 1
